/*
 * Holds a tag's code and label plus a list of child tags of the same type, forming a tree that can
 * be walked through get_items.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

public class TagInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String tag_code;
	private String tag_label;
	/**
	 * Public as well as behind its accessors, and null until set.
	 */
	public List<TagInfo> _items;

	
	public List<TagInfo> get_items() {
		return _items;
	}

	public void set_items(List<TagInfo> _items) {
		this._items = _items;
	}

	public String getTag_code() {
		return tag_code;
	}

	public void setTag_code(String tag_code) {
		this.tag_code = tag_code;
	}

	public String getTag_label() {
		return tag_label;
	}

	public void setTag_label(String tag_label) {
		this.tag_label = tag_label;
	}



}
