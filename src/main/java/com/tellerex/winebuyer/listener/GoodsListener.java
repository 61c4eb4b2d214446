package com.tellerex.winebuyer.listener;

/**
 * 商品列表
 */

public interface GoodsListener {
	/**
	 * 加入购物车
	 */
	void onAddtoCart(String qty, String storeProductID);

}
