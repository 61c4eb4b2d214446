package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：支付方式
 */
public class PayInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Matched by substring: alipay, wxpay, unionpay or yeepay.
	 */
	private String payment_code;

	public String getPayment_code() {
		return payment_code;
	}
}
