/*
 * Holds one return reason, read-only after parsing: the id to submit and its reason text.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：退货原因
 */
public class RefundReasonInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;// 原因id，提交为 reason_id
	private String reason;// 原因

	public String getId() {
		return id;
	}

	public String getReason() {
		return reason;
	}
}
