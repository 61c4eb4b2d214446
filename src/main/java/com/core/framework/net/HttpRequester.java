package com.core.framework.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class HttpRequester {

	/**
	 * Sent in insertion order with the keys verbatim (e.g. goods[12]). Values are Strings or Files
	 * (a File makes the request multipart); null values are left out.
	 */
	public Map<String, Object> params = new LinkedHashMap<>();

}
