package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用途：店铺首页（store/home）
 */
public class ShopInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String store_id;// 店铺id
	private String store_name;// 店铺名称
	private String intro_url;// 店铺介绍页，空则不显示
	/**
	 * An int like ProductInfo's: 1 = collected, 0 otherwise.
	 */
	private int is_collection;
	private String starting_price_tips;// 起送价提示
	private String banner;// 店招url
	private String logo;// 店铺logo url
	private List<OperationCategoryBean> operation_category;// 经营品类

	public String getStore_id() {
		return store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getIntro_url() {
		return intro_url;
	}

	public int getIs_collection() {
		return is_collection;
	}

	public String getStarting_price_tips() {
		return starting_price_tips;
	}

	public String getBanner() {
		return banner;
	}

	public String getLogo() {
		return logo;
	}

	public List<OperationCategoryBean> getOperation_category() {
		return operation_category;
	}

	/**
	 * 经营品类; a tap opens the goods list filtered by category_id and the store.
	 */
	public static class OperationCategoryBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String category_id;
		private String category_name;

		public String getCategory_id() {
			return category_id;
		}

		public String getCategory_name() {
			return category_name;
		}
	}
}
