package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：地区。Downloaded once as one flat list of all levels and kept in the region table.
 */
public class RegionInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String region_id;// 地区id
	private String region_label;// 地区名称
	private String parent_id;// 上级id，"0" = 省
	/**
	 * Comma path of ids from the province down to this region, e.g. "1,12,123".
	 */
	private String code;

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_label() {
		return region_label;
	}

	public void setRegion_label(String region_label) {
		this.region_label = region_label;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
