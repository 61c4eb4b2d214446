/*
 * Serializable filter group: the category's name and id, with its FilterAttributeBean options.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 用途：筛选分类
 */
public class FilterCategoryBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String categoryName;
	public String categoryId;
	public List<FilterAttributeBean> listAttribute;
}
