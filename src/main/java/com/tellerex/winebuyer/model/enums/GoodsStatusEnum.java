/*
 * Maps a product status to the string code the server uses; toString() returns that code.
 */
package com.tellerex.winebuyer.model.enums;

/**
 * 商品状态，compared with store_product_status.
 */
public enum GoodsStatusEnum {
	PUTAWAY("1");// 上架

	private final String status;

	GoodsStatusEnum(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return status;
	}
}
