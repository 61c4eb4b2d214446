package com.tellerex.winebuyer.model.enums;

/**
 * 活动类型，compared with PromotionInfo.type (1 阶梯价, 2 多买几件, 3 满减, 4 赠送).
 */
public enum PromotionStatusEnum {
	gift("4");// 赠送

	private final String type;

	PromotionStatusEnum(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return type;
	}
}
