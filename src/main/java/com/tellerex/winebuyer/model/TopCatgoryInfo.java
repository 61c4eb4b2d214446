/*
 * Serializable bean for one home-page category: id, display name and icon URL, all kept as strings
 * and exposed only through getters.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：首页品类
 */
public class TopCatgoryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String category_id;// 品类id，"0" = 全部
	private String category_name;// 品类名称
	private String app_icon;// 图标url

	public String getCategory_id() {
		return category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public String getApp_icon() {
		return app_icon;
	}
}
