package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：品牌。The label is brand_name in categories and brand lists but name in the home data.
 */
public class BrandInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String brand_id;// 品牌id
	private String brand_name;// 品牌名称
	private String name;// 品牌名称（首页）
	private String brand_icon;// 品牌图标url
	private String category_id;// 品类id，与品牌一起作为商品列表的筛选条件

	public String getBrand_id() {
		return brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getName() {
		return name;
	}

	public String getBrand_icon() {
		return brand_icon;
	}

	public String getCategory_id() {
		return category_id;
	}
}
