/*
 * Serializable category record: the id, code, label and parent id as strings, plus the BrandInfo
 * and AttributesInfo lists attached to it. Accessors keep values exactly as given, and nothing
 * checks that parent_id matches another category. A list returned by a getter is the same list
 * this object holds, so changes made through it show up here.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分类信息
 */
public class CategoryInfo implements Serializable{
	/**
	 * A fixed UID lets instances serialized before a field change still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/** 分类ID */
	private String entity_id;
	/** 分类code */
	private String category_code;
	/** 分类名字 */
	private String category_label;
	/** 父级ID */
	private String parent_id;
	/** 品牌 */
	private List<BrandInfo> brand;
	/** 属性信息 */
	private List<AttributesInfo> attributes;
	
	public String getEntity_id() {
		return entity_id;
	}
	public void setEntity_id(String entity_id) {
		this.entity_id = entity_id;
	}
	public String getCategory_code() {
		return category_code;
	}
	public void setCategory_code(String category_code) {
		this.category_code = category_code;
	}
	public String getCategory_label() {
		return category_label;
	}
	public void setCategory_label(String category_label) {
		this.category_label = category_label;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public List<BrandInfo> getBrand() {
		return brand;
	}
	public void setBrand(List<BrandInfo> brand) {
		this.brand = brand;
	}
	public List<AttributesInfo> getAttributes() {
		return attributes;
	}
	public void setAttributes(List<AttributesInfo> attributes) {
		this.attributes = attributes;
	}
	
	
}
