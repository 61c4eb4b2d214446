package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：限购信息（ProductInfo.limit_info）; no code reads a field of it.
 */
public class ProductLimitInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
