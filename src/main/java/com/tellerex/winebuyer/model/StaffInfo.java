/*
 * Holds a delivery person's name, phone number and courier company as strings, each behind a plain
 * get/set pair.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * <p>
 * desc:配送员信息<br>
 * </p>
 */
public class StaffInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String staff_name;//配送员姓名
	/**
	 * Kept as a string, so leading zeros or a plus sign survive unchanged.
	 */
	private String mobilephone;//配送员手机号
	private String express_company;//配送员快递公司


	
	public String getStaff_name() {
		return staff_name;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getExpress_company() {
		return express_company;
	}

	public void setExpress_company(String express_company) {
		this.express_company = express_company;
	}
}
