/*
 * Brand list holder: total_rows holds the count as a string and items holds the BrandInfo entries.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 首页品牌数据
 * 
 */
public class BrandEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String total_rows;
	public List<BrandInfo> items;
}
