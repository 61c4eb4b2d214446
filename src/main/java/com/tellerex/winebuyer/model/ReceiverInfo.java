package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：收货地址。Parsed by Gson (checkout, order) and by fastjson (address list), and written
 * by fastjson for the web page. The fields are public so fastjson can fill them without setters.
 */
public class ReceiverInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String address_id;// 地址id
	public String addressee;// 收货人
	public String mobile_phone;// 手机号
	public String region_id;// 最末级地区id
	public String province;// 省
	public String city;// 市
	public String county;// 区/县
	public String street;// 详细地址
	public String is_default;// "1" = 默认地址

	public String getAddress_id() {
		return address_id;
	}

	public String getAddressee() {
		return addressee;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public String getRegion_id() {
		return region_id;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCounty() {
		return county;
	}

	public String getStreet() {
		return street;
	}

	public String getIs_default() {
		return is_default;
	}
}
