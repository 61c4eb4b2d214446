/*
 * Wraps a store's customer service list under the key customerList; the getter hands back the
 * parsed list itself, not a copy.
 */
package com.tellerex.winebuyer.model;

import com.hyphenate.easeui.model.CustomerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 用途：店铺客服列表（im/get_store_client_list）
 */
public class IMInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<CustomerInfo> customerList;

	public List<CustomerInfo> getCustomerList() {
		return customerList;
	}
}
