/*
 * Serializable home page data: two banner lists, categories, brands, three product lists (new,
 * special offer, hot) and recommended stores. Each list is independent, and its getter returns the
 * stored list itself.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页推荐商品
 */
public class HomeInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 广告列表 */
	private List<Banner> adv;
	/**
	 * A second banner list, stored apart from adv and set through its own setter.
	 */
	private List<Banner> new_pro_adv;
	/** 分类 */
	private List<TopCatgoryInfo> category;
	/** 品牌 */
	private List<BrandInfo> brand;
	/** 新品推荐 */
	private List<ProductInfo> new_pro;
	/** 特价商品 */
	private List<ProductInfo> special_offer;
	/** 热销商品 */
	private List<ProductInfo> hot;
	/** 推荐店铺 */
	private List<StoreInfo> store_is_recommend;

	public List<Banner> getNew_pro_adv() {
		return new_pro_adv;
	}
	public void setNew_pro_adv(List<Banner> new_pro_adv) {
		this.new_pro_adv = new_pro_adv;
	}
	public List<Banner> getAdv() {
		return adv;
	}
	public void setAdv(List<Banner> adv) {
		this.adv = adv;
	}

	public List<TopCatgoryInfo> getCategory() {
		return category;
	}
	public void setCategory(List<TopCatgoryInfo> category) {
		this.category = category;
	}
	/**
	 * Recommended stores as StoreInfo entries; null until set.
	 */
	public List<StoreInfo> getStore_is_recommend() {
		return store_is_recommend;
	}
	public void setStore_is_recommend(List<StoreInfo> store_is_recommend) {
		this.store_is_recommend = store_is_recommend;
	}

	public List<BrandInfo> getBrand() {
		return brand;
	}
	public void setBrand(List<BrandInfo> brand) {
		this.brand = brand;
	}
	public List<ProductInfo> getNew_pro() {
		return new_pro;
	}
	public void setNew_pro(List<ProductInfo> new_pro) {
		this.new_pro = new_pro;
	}
	public List<ProductInfo> getSpecial_offer() {
		return special_offer;
	}
	public void setSpecial_offer(List<ProductInfo> special_offer) {
		this.special_offer = special_offer;
	}
	public List<ProductInfo> getHot() {
		return hot;
	}
	public void setHot(List<ProductInfo> hot) {
		this.hot = hot;
	}
	
}
