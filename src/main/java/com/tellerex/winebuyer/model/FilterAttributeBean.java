/*
 * Serializable filter option with a level, name and id, plus an isSelected flag that starts false.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 
 * 用途：来源于category的筛选属性
 */
public class FilterAttributeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String attributeLevel;
	public String attributeName;
	public String attributeId;
	public boolean isSelected;
}
