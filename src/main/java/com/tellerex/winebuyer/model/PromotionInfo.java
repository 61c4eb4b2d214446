/*
 * Holds one promotion's name, labels, display switch and type code, all as strings, with one
 * get/set pair per field and no logic.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * <p>
 * desc:活动信息<br>
 * </p>
 */
public class PromotionInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String act_name;// 活动名
	/**
	 * Kept as the text "true" or "false", so a test must compare strings rather than read a
	 * boolean.
	 */
	private String is_show_detail;// true/false
	private String sell_tag;// 促销标识
	private String tips; //促销标签
	/**
	 * A numeric code stored as text, so a switch over it must compare strings such as "2".
	 */
	private String type; //活动类型 type:1阶梯价，2多买几件,3满减,4赠送

	public String getAct_name() {
		return act_name;
	}

	public void setAct_name(String act_name) {
		this.act_name = act_name;
	}

	public String getIs_show_detail() {
		return is_show_detail;
	}

	public void setIs_show_detail(String is_show_detail) {
		this.is_show_detail = is_show_detail;
	}

	public String getSell_tag() {
		return sell_tag;
	}

	public void setSell_tag(String sell_tag) {
		this.sell_tag = sell_tag;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
