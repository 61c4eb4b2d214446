package com.tellerex.winebuyer.listener;

import com.tellerex.winebuyer.model.OrderInfo;

/**
 * 
* BaseOrderListener 普通订单列表数据操作监听 
*
 */
public interface BaseOrderListener {
	//进店
	public void toShop(int position);
	//去支付
	public void onDeal(OrderInfo orderInfo);
	//点击父项
	public void isClickGroup(int groupPosition, int childPosition,int type);
	//点击复选框
	public void isCheckGroup(int groupPosition,boolean check);
	//补项
	public void fakeCompensation(int position);
}
