/*
 * Serializable pair for one filterable attribute value, read-only through getters; both parts stay
 * strings.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：属性值（筛选）
 */
public class ValuesInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String k;// 属性值id
	private String v;// 属性值名称

	public String getK() {
		return k;
	}

	public String getV() {
		return v;
	}
}
