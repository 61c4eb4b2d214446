/*
 * Collects the profile form entries in one mutable object, with a getter and setter per field, so
 * it can be filled step by step and carried between screens by Java serialization. Several field
 * names differ from the server keys they are sent as, for example buyerName becomes company_name
 * and linkPhone becomes linkman_phone, so the names here cannot be posted as they stand.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：完善资料表单，passed to the photo upload step as the "PerfectInformation" extra.
 */
public class PerfectInformationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String buyerName;// 买家名称 → company_name
	private String buyerShort;// 买家简称 → company_short_name
	/**
	 * Unlike buyerName or linkPhone, legal_person and linkman already use the server's key names
	 * unchanged.
	 */
	private String legal_person;// 企业法人
	private String street;// 详细地址 → street
	private String regionId;// 地区id → region_id
	private String linkman;// 联系人
	private String linkPhone;// 联系电话 → linkman_phone

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getBuyerShort() {
		return buyerShort;
	}

	public void setBuyerShort(String buyerShort) {
		this.buyerShort = buyerShort;
	}

	public String getLegal_person() {
		return legal_person;
	}

	public void setLegal_person(String legal_person) {
		this.legal_person = legal_person;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}
}
