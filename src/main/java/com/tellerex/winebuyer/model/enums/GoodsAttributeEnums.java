package com.tellerex.winebuyer.model.enums;

/**
 * 商品列表的固定筛选条件。toString() is both the key in the filter map and the request parameter
 * name; any other key in that map is an attribute id.
 */
public enum GoodsAttributeEnums {
	CATEGORY_ID("category_id"),// 品类
	BRAND_ID("brand_id"),// 品牌
	STOREID("store_id"),// 店铺
	GOODS_TYPE("type");// hot | new | special_offer

	private final String key;

	GoodsAttributeEnums(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return key;
	}
}
