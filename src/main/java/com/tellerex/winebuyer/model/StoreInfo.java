package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用途：店铺。The store id arrives as store_id (store lists, home) or as entity_id (favourites,
 * an order's store_info); read the one the screen's response carries.
 */
public class StoreInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String store_id;// 店铺id
	public String entity_id;// 店铺id（收藏、订单）
	public String store_name;// 店铺名称
	private String logo;// 店铺logo url
	private String starting_price;// 起送价格_元
	private String items_num;// 商品款数
	/** 收藏店铺列表（get_store_wish 的 info.items） */
	private List<StoreInfo> items;

	public String getStore_id() {
		return store_id;
	}

	public String getEntity_id() {
		return entity_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getLogo() {
		return logo;
	}

	public String getStarting_price() {
		return starting_price;
	}

	public String getItems_num() {
		return items_num;
	}

	public List<StoreInfo> getItems() {
		return items;
	}
}
