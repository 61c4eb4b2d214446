package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：微信支付参数（get_wxpay_prepayid 的 info）, handed whole to PayUtil.payWithWeChat; no code
 * reads a field of it.
 */
public class WXInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
