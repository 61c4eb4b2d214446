/*
 * Serializable seller store record: its id, names, region id, contact people and phones, street,
 * introduction text and link, and operating categories. The categories come both as one string
 * field and as a TopCatgoryInfo list. Every accessor only stores or returns its field, with no
 * checks, so null or empty values pass straight through.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商家店铺信息
 */
public class CompanyInfo implements Serializable{
	/**
	 * Fixed at 1L so objects serialized earlier still load after fields are added.
	 */
	private static final long serialVersionUID = 1L;
	/** 商家id */
	private String entity_id;
	/** 商家名称 */
	private String company_name;
	/** 位置 */
	private String region_id;
	/** 店铺名称 */
	private String short_name;
	/** 联系人 */
	private String linkman;
	/** 商家简介 */
	private String company_intro;
	/** intro_url */
	private String intro_url;
	/** 联系电话 */
	private String company_phone;
	/** 联系人电话 */
	private String linkman_phone;
	/** 地址 */
	private String company_street;
	/** 商家经营分类 */
	private String operation_category_field;
	/** 经营分类 */
	private List<TopCatgoryInfo> operation_category;
	
	/**
	 * This list is set on its own; nothing keeps it consistent with the string in
	 * operation_category_field.
	 */
	public List<TopCatgoryInfo> getOperation_category() {
		return operation_category;
	}
	public void setOperation_category(List<TopCatgoryInfo> operation_category) {
		this.operation_category = operation_category;
	}
	/**
	 * Plain introduction text; intro_url is a separate field, and nothing links the two.
	 */
	public String getCompany_intro() {
		return company_intro;
	}
	public void setCompany_intro(String company_intro) {
		this.company_intro = company_intro;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getCompany_phone() {
		return company_phone;
	}
	public void setCompany_phone(String company_phone) {
		this.company_phone = company_phone;
	}
	/**
	 * The contact person and their phone are kept apart from the company name and company phone,
	 * and each pair is set independently.
	 */
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getLinkman_phone() {
		return linkman_phone;
	}
	public void setLinkman_phone(String linkman_phone) {
		this.linkman_phone = linkman_phone;
	}
	/**
	 * Region identifier kept as a string, exactly as received.
	 */
	public String getRegion_id() {
		return region_id;
	}
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
	public String getShort_name() {
		return short_name;
	}
	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}
	public String getCompany_street() {
		return company_street;
	}
	public void setCompany_street(String company_street) {
		this.company_street = company_street;
	}
	public String getEntity_id() {
		return entity_id;
	}
	public void setEntity_id(String entity_id) {
		this.entity_id = entity_id;
	}
	public String getIntro_url() {
		return intro_url;
	}
	public void setIntro_url(String intro_url) {
		this.intro_url = intro_url;
	}
	/**
	 * String form of the operating categories; setting it does not change the operation_category
	 * list.
	 */
	public String getOperation_category_field() {
		return operation_category_field;
	}
	public void setOperation_category_field(String operation_category_field) {
		this.operation_category_field = operation_category_field;
	}
	
}
