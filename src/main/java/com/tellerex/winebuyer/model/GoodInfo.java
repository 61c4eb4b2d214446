/*
 * Serializable cart or order line for one product. It carries ids, prices, quantity, totals and
 * options as strings, two separate ProductInfo references, promotion tags and a selection flag.
 * Accessors only read or write their fields. Selection lives in the public isGoodSelect field,
 * which starts false and can be written directly or through either setter.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 用途：商品
 */
public class GoodInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String item_id;
	private String quote_id;
	/**
	 * Separate from items; each ProductInfo field has its own accessors, so setting one leaves the
	 * other unchanged.
	 */
	private ProductInfo item;
	private String store_id;
	private String store_product_id;
	private String base_price;
	/**
	 * Quantity stays a string; nothing here parses it or checks its range.
	 */
	private String qty;
	/**
	 * Discount and subtotal are stored as received; nothing here computes them from base_price and
	 * qty.
	 */
	private String discount_total;
	private String sub_total;
	private String options;
	private String store_product_sub_title;
	private String store_product_final_price;
	private String store_product_audit_status;
	/**
	 * Second ProductInfo reference, independent of item.
	 */
	private ProductInfo items;
	/**
	 * Promotion tags for this line; null until set.
	 */
	private List<PromotionInfo> activity_tags;
	private String product_name;
	private String default_media_gallery_thumb;

	public ProductInfo getItems() {
		return items;
	}

	public void setItems(ProductInfo items) {
		this.items = items;
	}

	public String getStore_product_sub_title() {
		return store_product_sub_title;
	}

	public void setStore_product_sub_title(String store_product_sub_title) {
		this.store_product_sub_title = store_product_sub_title;
	}

	public String getDefault_media_gallery_thumb() {
		return default_media_gallery_thumb;
	}

	public void setDefault_media_gallery_thumb(String default_media_gallery_thumb) {
		this.default_media_gallery_thumb = default_media_gallery_thumb;
	}

	/**
	 * Writes the same flag as setGoodSelect.
	 */
	public void setIsGoodSelect(boolean isGoodSelect){
		this.isGoodSelect = isGoodSelect;
	}
	public String getStore_product_final_price() {
		return store_product_final_price;
	}
	public void setStore_product_final_price(String store_product_final_price) {
		this.store_product_final_price = store_product_final_price;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getStore_product_audit_status() {
		return store_product_audit_status;
	}
	public void setStore_product_audit_status(String store_product_audit_status) {
		this.store_product_audit_status = store_product_audit_status;
	}

	/**
	 * Public and initialized to false when the object is built, even though it is declared after
	 * the methods above.
	 */
	public boolean isGoodSelect = false;

	/**
	 * Reads the flag that both setters write.
	 */
	public boolean isGoodSelect() {
		return isGoodSelect;
	}
	public void setGoodSelect(boolean isGoodSelect) {
		this.isGoodSelect = isGoodSelect;
	}
	
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getQuote_id() {
		return quote_id;
	}
	public void setQuote_id(String quote_id) {
		this.quote_id = quote_id;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getStore_product_id() {
		return store_product_id;
	}
	public void setStore_product_id(String store_product_id) {
		this.store_product_id = store_product_id;
	}
	public String getBase_price() {
		return base_price;
	}
	public void setBase_price(String base_price) {
		this.base_price = base_price;
	}
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getSub_total() {
		return sub_total;
	}
	public void setSub_total(String sub_total) {
		this.sub_total = sub_total;
	}
	public String getDiscount_total() {
		return discount_total;
	}
	public void setDiscount_total(String discount_total) {
		this.discount_total = discount_total;
	}
	public String getOptions() {
		return options;
	}
	public void setOptions(String options) {
		this.options = options;
	}

	/**
	 * Returns the item field, not items.
	 */
	public ProductInfo getItem() {
		return item;
	}
	public void setItem(ProductInfo item) {
		this.item = item;
	}

	public List<PromotionInfo> getActivity_tags() {
		return activity_tags;
	}

	public void setActivity_tags(List<PromotionInfo> activity_tags) {
		this.activity_tags = activity_tags;
	}

}
