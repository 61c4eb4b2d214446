/*
 * Holds one order tracking entry, read-only after parsing: its comment text and creation time,
 * both as strings.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：订单跟踪记录，shown as "comment: created_at".
 */
public class History implements Serializable {
	private static final long serialVersionUID = 1L;
	private String comment;
	private String created_at;

	public String getComment() {
		return comment;
	}

	public String getCreated_at() {
		return created_at;
	}
}
