/*
 * Order list holder: a count string, the OrderInfo items, and the OrderCheap discount data.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 用途：订单
 */
public class Order implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 订单统计 */
	public String total_rows;
	/** 订单列表 */
	public List<OrderInfo> items;
	public OrderCheap cheap;
}
