/*
 * Serializable coupon page: the CouponItemInfo list plus the total and the used, unused and
 * expired counts, all as strings. Nothing here checks that the counts add up or match the list
 * size.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 优惠券列表 */
	private List<CouponItemInfo> items;
	/** 优惠券总数 */
	private String total_rows;
	/** 已经使用的优惠券数目 */
	private String used_coupon_num;
	/** 未使用的优惠券数目 */
	private String unused_coupon_num;
	/** 已经过期的优惠券数目 */
	private String expired_coupon_num;
	public List<CouponItemInfo> getItems() {
		return items;
	}
	public void setItems(List<CouponItemInfo> items) {
		this.items = items;
	}
	/**
	 * Returned as the raw string, so callers must parse it before doing any arithmetic.
	 */
	public String getTotal_rows() {
		return total_rows;
	}
	public void setTotal_rows(String total_rows) {
		this.total_rows = total_rows;
	}
	public String getUsed_coupon_num() {
		return used_coupon_num;
	}
	public void setUsed_coupon_num(String used_coupon_num) {
		this.used_coupon_num = used_coupon_num;
	}
	public String getUnused_coupon_num() {
		return unused_coupon_num;
	}
	public void setUnused_coupon_num(String unused_coupon_num) {
		this.unused_coupon_num = unused_coupon_num;
	}
	public String getExpired_coupon_num() {
		return expired_coupon_num;
	}
	public void setExpired_coupon_num(String expired_coupon_num) {
		this.expired_coupon_num = expired_coupon_num;
	}
	
	
}
