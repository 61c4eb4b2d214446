package com.core.framework.app.oSinfo;

/**
 * 应用配置，由Application在启动时设置
 */
public class AppConfig {

	/**
	 * File name of the app's SQLite database (store.DB.Bean opens it).
	 */
	public static String dbName;

}
