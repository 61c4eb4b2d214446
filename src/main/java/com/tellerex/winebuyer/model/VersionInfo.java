/*
 * Holds the details of an available app version as strings, with one get/set pair per field and no
 * logic; unlike the other model classes here, it is not Serializable.
 */
package com.tellerex.winebuyer.model;

/**
 * <p>
 * desc:版本信息<br>
 * </p>
 */
public class VersionInfo {
	private String app_name;
	private String http_url;// 下载地址
	/**
	 * "2" means forced and "1" means not, so a check against "1" would reverse the meaning.
	 */
	private String is_forced_updating;// 加强更新 2:是 1:否
	private String position;
	private String update_text;
	/**
	 * Held as text, so comparing two versions needs parsing, because a plain string comparison
	 * orders "10" before "9".
	 */
	private String version;

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getHttp_url() {
		return http_url;
	}

	public void setHttp_url(String http_url) {
		this.http_url = http_url;
	}

	public String getIs_forced_updating() {
		return is_forced_updating;
	}

	public void setIs_forced_updating(String is_forced_updating) {
		this.is_forced_updating = is_forced_updating;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getUpdate_text() {
		return update_text;
	}

	public void setUpdate_text(String update_text) {
		this.update_text = update_text;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
