package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：首页广告
 */
public class Banner implements Serializable {
	private static final long serialVersionUID = 1L;
	private String file;// 图片url
	/**
	 * "url" or "activity" opens link as a web page; "products" opens the product whose id is link.
	 */
	private String link_type;
	private String link;

	public String getFile() {
		return file;
	}

	public String getLink_type() {
		return link_type;
	}

	public String getLink() {
		return link;
	}
}
