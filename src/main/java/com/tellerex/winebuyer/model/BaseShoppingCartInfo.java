/*
 * Cart response held in public fields. Flags, counts and amounts stay strings as received, and
 * cart_items holds each ShoppingCartInfo line.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

public class BaseShoppingCartInfo implements Serializable {
	public static final long serialVersionUID = 1L;

	/** 全选按钮是否被选中 */
	public String all_is_selected;
	/** 提示信息 */
	public String toast_msg;
	/** 去结算按钮是否可被点击 */
	public String be_settled;
	/** 选中的商品价格 */
	public String selected_total_amount;
	/** 该用户购物车的商品数量 */
	public String cart_goods_num;
	/** 全部商品 */
	public List<ShoppingCartInfo> cart_items;
}
