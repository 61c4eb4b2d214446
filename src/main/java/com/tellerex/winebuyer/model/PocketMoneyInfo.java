package com.tellerex.winebuyer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用途：购物基金及其明细（get_buyer_amount_logs）。The list key is item, singular.
 */
public class PocketMoneyInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String amount;// 购物基金余额
	private String total_rows;// 明细总数
	private List<ItemBean> item;// 明细

	public String getAmount() {
		return amount;
	}

	public String getTotal_rows() {
		return total_rows;
	}

	public List<ItemBean> getItem() {
		return item;
	}

	/**
	 * 一条明细。money is shown as sent; type "0" is spending (red), anything else income (green).
	 */
	public static class ItemBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String type_name;
		private String created_at;
		private String money;
		private String type;

		public String getType_name() {
			return type_name;
		}

		public String getCreated_at() {
			return created_at;
		}

		public String getMoney() {
			return money;
		}

		public String getType() {
			return type;
		}
	}
}
