/*
 * Coupon choice split into two groups, each a nested class holding a total_rows string and a
 * CouponItemInfo list. The nested classes must be Serializable too, because they are serialized
 * along with the outer object.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

public class ChooseCouponInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public ValidCoupons valid_coupons;
	public UnvalidCoupons unvalid_coupons;
	public static class ValidCoupons implements Serializable {
		private static final long serialVersionUID = 1L;
		public String total_rows;
		public List<CouponItemInfo> items;
	}
	public static class UnvalidCoupons implements Serializable {
		private static final long serialVersionUID = 1L;
		public String total_rows;
		public List<CouponItemInfo> items;
		
	}
	
}
