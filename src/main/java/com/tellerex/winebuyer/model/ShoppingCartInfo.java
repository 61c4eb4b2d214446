/*
 * Groups one store's cart: the goods list plus totals, selection state and minimum-order values,
 * all as public fields with no methods.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * desc:购物车信息<br>
 * </p>
 */
public class ShoppingCartInfo implements Serializable {
	public static final long serialVersionUID = 1L;
	public List<ShoppingCartGoodsInfo> goods;
	//所有选中数据金额
	public String selected_grand_total;
	//合计金额
	public String grand_total;
	//是否选中状态 true/false
	public String store_is_selected;
	//起送金额
	public String starting_price;
	public String starting_price_tips;
	//店铺id
	public String store_id;
	//店铺名称
	public String store_name;
}
