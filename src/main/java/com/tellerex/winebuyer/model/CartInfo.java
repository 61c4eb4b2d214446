package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用途：结算页中一个店铺的商品（goods_settlement 的 items）
 */
public class CartInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String store_id;// 店铺id
	public String store_name;// 店铺名称
	private String grand_total;// 店铺合计_元
	/**
	 * Number of usable coupons; null or "0" means none.
	 */
	private String coupon_num;
	private CouponItemInfo using_coupon;// 正在使用的优惠券，可为null
	public List<GoodInfo> items;// 商品列表

	public String getStore_id() {
		return store_id;
	}

	public String getGrand_total() {
		return grand_total;
	}

	public String getCoupon_num() {
		return coupon_num;
	}

	public CouponItemInfo getUsing_coupon() {
		return using_coupon;
	}

	public List<GoodInfo> getItems() {
		return items;
	}
}
