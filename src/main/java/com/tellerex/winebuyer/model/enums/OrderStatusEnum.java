package com.tellerex.winebuyer.model.enums;

/**
 * 订单状态。Declared in tab order; toString() is the status sent as the order list's "status"
 * parameter and compared with an order's status.
 */
public enum OrderStatusEnum {
	all(""),// 全部
	wiatPay("pending_payment"),// 待付款
	waitShipment("pending_shipment"),// 待发货
	waitReceive("pending_receiving"),// 待收货
	complete("complete"),// 已完成
	refuned("refunded");// 退货

	public String status;

	OrderStatusEnum(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return status;
	}
}
