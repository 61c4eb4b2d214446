/*
 * Store list holder: total_rows as a string and items as StoreInfo entries, both public fields.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 用途：推荐店铺
 */
public class Info implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 店铺总数 */
	public String total_rows;
	/** 店铺列表 */
	public List<StoreInfo> items;
}
