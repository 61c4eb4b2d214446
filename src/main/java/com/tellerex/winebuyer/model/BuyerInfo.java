/*
 * Carries a buyer's profile as parsed: approved values sit in the top-level fields, and edits
 * still awaiting review sit in a Temp object held in tmp. Only the avatar and tmp can change after
 * parsing; every other top-level field has a getter only, so new values for them come from a fresh
 * parse. Temp repeats a subset of the profile fields, each with a setter, so a pending edit can be
 * built field by field and attached with setTmp.
 */
package com.tellerex.winebuyer.model;

import java.io.Serializable;

/**
 * 用途：买家资料（customer/get_buyer_info）。short_name and company_street come only from the
 * company info used to prefill the first profile form.
 */
public class BuyerInfo implements Serializable {
	/**
	 * Declared explicitly so Java serialization compares this value instead of one computed from
	 * the class shape; an incompatible field change needs a new value here.
	 */
	private static final long serialVersionUID = 1L;
	private String buyer_avatar;// 头像url
	private String company_name;// 买家名称
	private String company_short_name;// 买家简称
	private String short_name;// 企业简称（公司信息）
	private String linkman;// 联系人
	private String linkman_phone;// 联系电话
	private String legal_person;// 企业法人
	private String operation_address_street;// 详细地址
	private String company_street;// 详细地址（公司信息）
	private String region_id;// 地区id，"0" = 无
	/**
	 * Each document comes as a pair: the plain field holds the media value and the matching _image
	 * field its url; Temp keeps only the media values.
	 */
	private String business_license;// 营业执照media
	private String business_license_image;// 营业执照url
	private String identity_card_1;// 身份证正面media
	/**
	 * Url of the front of the identity card, paired with identity_card_1.
	 */
	private String identity_card_1_image;
	private String identity_card_2;// 身份证反面media
	private String identity_card_2_image;
	/**
	 * Values awaiting review; null when nothing is pending. Gson fills this inner class without
	 * an enclosing instance (it allocates it without a constructor), which is harmless because
	 * Temp never reads its outer BuyerInfo.
	 */
	private Temp tmp;

	public String getBuyer_avatar() {
		return buyer_avatar;
	}

	/**
	 * The only top-level profile field with a setter, so the avatar url can be replaced in place
	 * without touching the rest of the profile.
	 */
	public void setBuyer_avatar(String buyer_avatar) {
		this.buyer_avatar = buyer_avatar;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getCompany_short_name() {
		return company_short_name;
	}

	public String getShort_name() {
		return short_name;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getLinkman_phone() {
		return linkman_phone;
	}

	public String getLegal_person() {
		return legal_person;
	}

	public String getOperation_address_street() {
		return operation_address_street;
	}

	public String getCompany_street() {
		return company_street;
	}

	public String getRegion_id() {
		return region_id;
	}

	public String getBusiness_license() {
		return business_license;
	}

	public String getBusiness_license_image() {
		return business_license_image;
	}

	public String getIdentity_card_1() {
		return identity_card_1;
	}

	public String getIdentity_card_1_image() {
		return identity_card_1_image;
	}

	public String getIdentity_card_2() {
		return identity_card_2;
	}

	public String getIdentity_card_2_image() {
		return identity_card_2_image;
	}

	public Temp getTmp() {
		return tmp;
	}

	/**
	 * Replaces the pending edits as a whole; passing null drops them, which matches the
	 * null-when-nothing-pending rule on tmp.
	 */
	public void setTmp(Temp tmp) {
		this.tmp = tmp;
	}

	/**
	 * 待审核的修改。Not static: callers create it on the shared BuyerInfo with
	 * {@code buyerInfo.new Temp()}.
	 */
	public class Temp implements Serializable {
		/**
		 * Serializing a Temp also writes its outer BuyerInfo through the hidden outer reference,
		 * which works because BuyerInfo is Serializable too.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * These fields shadow the outer fields of the same names, so the same JSON keys fill them;
		 * inside Temp each name means the pending value, not the approved one.
		 */
		private String company_name;
		private String company_short_name;
		private String linkman;
		private String linkman_phone;
		private String legal_person;
		private String operation_address_street;
		/**
		 * Media values only: Temp has no _image fields, so a pending document carries no url.
		 */
		private String business_license;
		private String identity_card_1;
		private String identity_card_2;

		public String getCompany_name() {
			return company_name;
		}

		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}

		public String getCompany_short_name() {
			return company_short_name;
		}

		public void setCompany_short_name(String company_short_name) {
			this.company_short_name = company_short_name;
		}

		public String getLinkman() {
			return linkman;
		}

		public void setLinkman(String linkman) {
			this.linkman = linkman;
		}

		public String getLinkman_phone() {
			return linkman_phone;
		}

		public void setLinkman_phone(String linkman_phone) {
			this.linkman_phone = linkman_phone;
		}

		public String getLegal_person() {
			return legal_person;
		}

		public void setLegal_person(String legal_person) {
			this.legal_person = legal_person;
		}

		public String getOperation_address_street() {
			return operation_address_street;
		}

		public void setOperation_address_street(String operation_address_street) {
			this.operation_address_street = operation_address_street;
		}

		public String getBusiness_license() {
			return business_license;
		}

		public void setBusiness_license(String business_license) {
			this.business_license = business_license;
		}

		public String getIdentity_card_1() {
			return identity_card_1;
		}

		public void setIdentity_card_1(String identity_card_1) {
			this.identity_card_1 = identity_card_1;
		}

		public String getIdentity_card_2() {
			return identity_card_2;
		}

		public void setIdentity_card_2(String identity_card_2) {
			this.identity_card_2 = identity_card_2;
		}
	}
}
