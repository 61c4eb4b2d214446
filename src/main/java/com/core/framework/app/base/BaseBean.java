/*
 * Serializable envelope for API responses, with string result and code fields, an optional
 * customer block holding a token and buyer or seller details, and a payload typed by T.
 */
package com.core.framework.app.base;

import java.io.Serializable;
import java.util.List;

/**
 * 接口返回的Bean的基类
 */
public class BaseBean<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public String result, code;

	public Customer customer;

	public static class Customer implements Serializable {
		private static final long serialVersionUID = 1L;
		public String token;
		public Buyer buyer;
		public Seller seller;
	}

	public static class Buyer implements Serializable {
		private static final long serialVersionUID = 1L;
		public  String customer_id, mobile, region_id;
		public List<String> region_ids;
	}

	public static class Seller implements Serializable {
		private static final long serialVersionUID = 1L;
	}
	
	/**
	 * Java serialization of the bean fails at runtime if the object in info is not Serializable.
	 */
	public T info;

}
