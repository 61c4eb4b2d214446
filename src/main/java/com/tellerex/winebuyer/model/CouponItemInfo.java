package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：优惠券。Returned to checkout as the "couponInfo" result; an empty instance means no
 * coupon was chosen.
 */
public class CouponItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String coupon_detail_id;// 买家持有的优惠券id
	/**
	 * "0" = normal; any other non-empty value shows the inactive look.
	 */
	private String status;
	private String coupon_name;// 优惠券名称
	private String coupon_tips;// 使用条件
	private String start_time;// 开始时间
	private String end_time;// 结束时间
	private String coupon_price;// 面值_元
	private String coupon_desc;// 说明
	private String is_own;// "1" = 已为本店占用（选择优惠券）

	public String getCoupon_detail_id() {
		return coupon_detail_id;
	}

	public String getStatus() {
		return status;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public String getCoupon_tips() {
		return coupon_tips;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public String getCoupon_desc() {
		return coupon_desc;
	}

	public String getIs_own() {
		return is_own;
	}
}
