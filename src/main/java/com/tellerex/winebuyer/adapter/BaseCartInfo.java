/*
 * Serializable carrier of cart data in public fields: the cart item list, the receiver address and
 * strings such as the subtotal and pay method, with no logic of its own.
 */
package com.tellerex.winebuyer.adapter;

import com.tellerex.winebuyer.model.CartInfo;
import com.tellerex.winebuyer.model.ReceiverInfo;

import java.io.Serializable;
import java.util.List;

public class BaseCartInfo implements Serializable {

	public static final long serialVersionUID=1L;

	public List<CartInfo> items;
	public String sub_grand_total;
	public ReceiverInfo address;
	public String pay_method;
	public String first_cheap_tips;
	public String use_pocket_money;

	public BaseCartInfo() {

	}

}
