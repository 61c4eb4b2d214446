/*
 * Serializable attribute record: the attribute id, the selected option's code and label, the
 * ValuesInfo entries under it, and a separate value and label pair. Accessors store and return
 * what they are given with no checks or copies, so the list from getValues is the one this object
 * holds.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 属性信息
 */
public class AttributesInfo implements Serializable{
	/**
	 * Kept fixed at 1L, so serialized objects still deserialize after fields are added, and any
	 * new fields take default values.
	 */
	private static final long serialVersionUID = 1L;
	/** 属性ID */
	private String attribute_id;
	/** 属性值code */
	private String option_code;
	/** 属性值名称 */
	private String option_label;
	/** 属性下属的项 */
	private List<ValuesInfo> values;
	/**
	 * Set on its own; nothing ties it to option_code or option_label.
	 */
	private String attribute_value;
	private String attribute_label;
	
	public String getAttribute_id() {
		return attribute_id;
	}
	public void setAttribute_id(String attribute_id) {
		this.attribute_id = attribute_id;
	}
	public String getOption_code() {
		return option_code;
	}
	public void setOption_code(String option_code) {
		this.option_code = option_code;
	}
	public String getOption_label() {
		return option_label;
	}
	public void setOption_label(String option_label) {
		this.option_label = option_label;
	}
	public List<ValuesInfo> getValues() {
		return values;
	}
	public void setValues(List<ValuesInfo> values) {
		this.values = values;
	}
	public String getAttribute_value() {
		return attribute_value;
	}
	public void setAttribute_value(String attribute_value) {
		this.attribute_value = attribute_value;
	}
	public String getAttribute_label() {
		return attribute_label;
	}
	public void setAttribute_label(String attribute_label) {
		this.attribute_label = attribute_label;
	}
}
