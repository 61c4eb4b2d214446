/*
 * Holds one product's data as a mutable bean, with get/set pairs for most fields, public fields
 * for the rest, and no logic of its own. Prices, quantities, counts and 0/1 flags are all kept as
 * strings, so a caller doing arithmetic or tests must parse or compare the text itself. It nests
 * related data: store and company objects, attribute and promotion lists, a limit object and a
 * list of further ProductInfo instances, so one instance can carry a tree of products. Nothing
 * keeps related fields in step, because each setter changes only its own field.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes every non-null object it refers to, so each nested type
 * must be Serializable, or writing fails with NotSerializableException.
 */
public class ProductInfo implements Serializable {
	/**
	 * Kept at 1 so that serialized copies stay readable across compatible field changes; changing
	 * the value makes earlier serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	//活动接口>多买几件接口
	private List<PromotionInfo> activity_tags;//多买几件标签
	private String Store_product_start_num; // 起购量
	private ProductLimitInfo limit_info;// 限购信息
	
	//商品列表接口
	private String qty;//商品数量
	/**
	 * Not recomputed when qty or the price changes: setting qty to "3" leaves an earlier subtotal
	 * for two units in place until this field is set as well.
	 */
	private String item_sub_total;//商品小计金额（小计=商品数量X商品单价）
	/**
	 * A single string, separate from photo_gallery's list; the two are set independently, and
	 * nothing copies one into the other.
	 */
	private String media_gallery;//商品图片名称列表
	private List<String> photo_gallery;
	private String company_id;
	/**
	 * Starts at 0, so a product whose data never sets it reads as not collected.
	 */
	private int is_collection=0;//0：未收藏 1：已收藏

	
	//店铺商品接口
	public List<ProductInfo> items;
	private String starting_price;//起送价格_元
	
	// 商品信息
	private CompanyInfo company;
	/**
	 * The nested store object is stored apart from the flat store_product_store_id and store_name
	 * fields, so the two can disagree.
	 */
	private StoreInfo store;
	private String content_url;
	private List<AttributesInfo> attribute;
	private List<String> store_product_region;// 商品配送区域
	private String store_product_sell_num;// 商品销量（销售数量）
	private String brand_code;// 商品品牌编码
	private String brand_id;// 商品品牌id
	private String brand_name;// 商品品牌name
	private String category_category_code;// 商品品类编码
	private String category_category_label;// 商品品类label
	private String category_id;// 商品品类id
	private String default_media_gallery;// 商品默认图片url
	private String default_media_gallery_thumb;// 商品默认缩略图url
	private String entity_id;// 商品id
	private String product_name;// 商品名称
	/**
	 * Like the other status and yes/no fields, held as text such as "1", so a check must compare
	 * strings rather than parse a number.
	 */
	private String store_product_audit_status;// 商品审批状态@0：待审核 1：已审核
	private String store_product_entity_id;// 店铺商品id
	/**
	 * Final and market prices are separate strings, so any discount shown must be derived by
	 * parsing both: "80" against "100" gives 20 off.
	 */
	private String store_product_final_price;// 商品终售价_元
	private String store_product_is_best_sold;// 畅销@0：否 1：是
	private String store_product_is_discount;// 促销@0：否 1：是
	private String store_product_is_new;// 新品@0：否 1：是
	private String store_product_is_top;// 热销@0：否 1：是
	private String store_product_market_price;// 商品原价_元
	private String store_product_status;// 商品状态@0：下架 1：上架
	private String store_product_stock_qty;// 商品库存
	private String store_product_store_id;// 商店id
	private String store_product_sub_description;// 商品描述(image:图片url)
	private String store_product_sub_title;// 商品副标题
	private String store_name;// 商店name
	/**
	 * This field and the next are public and have no accessors, so they are read and written
	 * directly on the instance.
	 */
	public String store_product_ladder_desc;//阶梯价格描述信息
	public String store_product_final_price_range;//阶梯价价格范围
	
	/**
	 * Starts false and has no accessor; as a non-transient field, it is also written out when the
	 * object is serialized.
	 */
	public boolean isGoodSelect = false;

	
	/**
	 * Returns the stored reference itself, as every getter returning an object or list does, so
	 * changes made through it alter this product.
	 */
	public ProductLimitInfo getLimit_info() {
		return limit_info;
	}

	public void setLimit_info(ProductLimitInfo limit_info) {
		this.limit_info = limit_info;
	}

	public String getStore_product_start_num() {
		return Store_product_start_num;
	}

	/**
	 * The parameter name differs from the field only in its first letter's case, which is why the
	 * plain assignment reaches the field; renaming the field to match would turn it into a
	 * self-assignment.
	 */
	public void setStore_product_start_num(String store_product_start_num) {
		Store_product_start_num = store_product_start_num;
	}

	public String getQty() {
		return qty;
	}

	public List<ProductInfo> getItems() {
		return items;
	}

	/**
	 * Stores the given list as is, without copying, so later changes the caller makes to that list
	 * show up here too.
	 */
	public void setItems(List<ProductInfo> items) {
		this.items = items;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getItem_sub_total() {
		return item_sub_total;
	}

	public void setItem_sub_total(String item_sub_total) {
		this.item_sub_total = item_sub_total;
	}

	public String getBrand_code() {
		return brand_code;
	}

	public void setBrand_code(String brand_code) {
		this.brand_code = brand_code;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getCategory_category_code() {
		return category_category_code;
	}

	public void setCategory_category_code(String category_category_code) {
		this.category_category_code = category_category_code;
	}

	public String getCategory_category_label() {
		return category_category_label;
	}

	public void setCategory_category_label(String category_category_label) {
		this.category_category_label = category_category_label;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getDefault_media_gallery() {
		return default_media_gallery;
	}

	public void setDefault_media_gallery(String default_media_gallery) {
		this.default_media_gallery = default_media_gallery;
	}

	public String getDefault_media_gallery_thumb() {
		return default_media_gallery_thumb;
	}

	public void setDefault_media_gallery_thumb(String default_media_gallery_thumb) {
		this.default_media_gallery_thumb = default_media_gallery_thumb;
	}

	public String getEntity_id() {
		return entity_id;
	}

	public void setEntity_id(String entity_id) {
		this.entity_id = entity_id;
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

	public String getStore_product_entity_id() {
		return store_product_entity_id;
	}

	public void setStore_product_entity_id(String store_product_entity_id) {
		this.store_product_entity_id = store_product_entity_id;
	}

	public String getStore_product_final_price() {
		return store_product_final_price;
	}

	public void setStore_product_final_price(String store_product_final_price) {
		this.store_product_final_price = store_product_final_price;
	}

	public String getStore_product_is_best_sold() {
		return store_product_is_best_sold;
	}

	public void setStore_product_is_best_sold(String store_product_is_best_sold) {
		this.store_product_is_best_sold = store_product_is_best_sold;
	}

	public String getStore_product_is_discount() {
		return store_product_is_discount;
	}

	public void setStore_product_is_discount(String store_product_is_discount) {
		this.store_product_is_discount = store_product_is_discount;
	}

	public String getStore_product_is_new() {
		return store_product_is_new;
	}

	public void setStore_product_is_new(String store_product_is_new) {
		this.store_product_is_new = store_product_is_new;
	}

	public String getStore_product_is_top() {
		return store_product_is_top;
	}

	public void setStore_product_is_top(String store_product_is_top) {
		this.store_product_is_top = store_product_is_top;
	}

	public String getStore_product_market_price() {
		return store_product_market_price;
	}

	public void setStore_product_market_price(String store_product_market_price) {
		this.store_product_market_price = store_product_market_price;
	}

	public String getStore_product_status() {
		return store_product_status;
	}

	public void setStore_product_status(String store_product_status) {
		this.store_product_status = store_product_status;
	}

	public String getStore_product_stock_qty() {
		return store_product_stock_qty;
	}

	public void setStore_product_stock_qty(String store_product_stock_qty) {
		this.store_product_stock_qty = store_product_stock_qty;
	}

	public String getStore_product_store_id() {
		return store_product_store_id;
	}

	public void setStore_product_store_id(String store_product_store_id) {
		this.store_product_store_id = store_product_store_id;
	}

	public String getStore_product_sub_description() {
		return store_product_sub_description;
	}

	public void setStore_product_sub_description(
			String store_product_sub_description) {
		this.store_product_sub_description = store_product_sub_description;
	}

	public String getStore_product_sub_title() {
		return store_product_sub_title;
	}

	public void setStore_product_sub_title(String store_product_sub_title) {
		this.store_product_sub_title = store_product_sub_title;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public List<String> getPhoto_gallery() {
		return photo_gallery;
	}

	public void setPhoto_gallery(List<String> photo_gallery) {
		this.photo_gallery = photo_gallery;
	}

	public StoreInfo getStore() {
		return store;
	}

	public void setStore(StoreInfo store) {
		this.store = store;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public CompanyInfo getCompany() {
		return company;
	}

	public void setCompany(CompanyInfo company) {
		this.company = company;
	}

	public List<AttributesInfo> getAttribute() {
		return attribute;
	}

	public void setAttribute(List<AttributesInfo> attribute) {
		this.attribute = attribute;
	}

	
	/**
	 * Returns the int code directly; unlike the string flags in this class, 0 and 1 here are
	 * numbers.
	 */
	public int getIs_collection() {
		return is_collection;
	}

	public void setIs_collection(int is_collection) {
		this.is_collection = is_collection;
	}

	public String getMedia_gallery() {
		return media_gallery;
	}

	public void setMedia_gallery(String media_gallery) {
		this.media_gallery = media_gallery;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	/**
	 * May return null if the field was never set, since no default list is created.
	 */
	public List<String> getStore_product_region() {
		return store_product_region;
	}

	public void setStore_product_region(List<String> store_product_region) {
		this.store_product_region = store_product_region;
	}

	public String getStore_product_sell_num() {
		return store_product_sell_num;
	}

	public void setStore_product_sell_num(String store_product_sell_num) {
		this.store_product_sell_num = store_product_sell_num;
	}

	public List<PromotionInfo> getActivity_tags() {
		return activity_tags;
	}

	public void setActivity_tags(List<PromotionInfo> activity_tags) {
		this.activity_tags = activity_tags;
	}

	/**
	 * Held as text like the other prices, so a comparison with an order total must parse it first.
	 */
	public String getStarting_price() {
		return starting_price;
	}

	public void setStarting_price(String starting_price) {
		this.starting_price = starting_price;
	}

	
}
