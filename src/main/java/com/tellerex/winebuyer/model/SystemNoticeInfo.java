/*
 * Holds one system notice as serializable strings (id, title, content, creation time and the page
 * to open). Values are only read through getters; nothing here sets or checks them.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：系统通知
 */
public class SystemNoticeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String notice_id;
	private String title;
	private String content;
	private String created_at;
	private String info_url;// 点击打开的页面

	public String getNotice_id() {
		return notice_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getInfo_url() {
		return info_url;
	}
}
