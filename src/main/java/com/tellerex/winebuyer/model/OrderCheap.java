/*
 * Serializable discount information for orders: a first-order flag, a minimum amount, a discount
 * amount and tip text, all strings. The fields are public and also have getters and setters, so
 * both ways of access read and write the same values.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

public class OrderCheap implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Flag kept as a string; nothing here turns it into a boolean.
	 */
	public String is_first_order;
	/**
	 * Amounts stay strings as received; nothing here compares min_money with an order total.
	 */
	public String min_money;
	public String discount_money;
	public String activity_tips;
	
	public String getActivity_tips() {
		return activity_tips;
	}
	public void setActivity_tips(String activity_tips) {
		this.activity_tips = activity_tips;
	}
	public String getIs_first_order() {
		return is_first_order;
	}
	public void setIs_first_order(String is_first_order) {
		this.is_first_order = is_first_order;
	}
	public String getMin_money() {
		return min_money;
	}
	public void setMin_money(String min_money) {
		this.min_money = min_money;
	}
	public String getDiscount_money() {
		return discount_money;
	}
	public void setDiscount_money(String discount_money) {
		this.discount_money = discount_money;
	}
	
	
}
