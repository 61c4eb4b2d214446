package com.tellerex.winebuyer.listener;

/**
 * 
* CollectListener 收藏添加 
*
 */
public interface CollectListener {
	//更多操作
	void moreMenu(int position);
	//加入购物车
	void addCart(int position);
	//取消收藏
	void cancelCollect(int position,int type);
	//进店
	void enterShop(int position, int type);
}
