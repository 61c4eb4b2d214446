/*
 * Mutable holder of int drawing settings for a control: dash, border, colors and corner radius.
 */
package com.tellerex.winebuyer.model;

public class CustomControlAttr {
	public int dashWidth;
    public int dashGap;
    public int borderWidth;
    public int borderColor;
    public int backgroundColor;
    public int textColor;
    public int radius;
}
