package com.core.framework.store.DB;

import com.core.framework.app.MyApplication;
import com.core.framework.app.oSinfo.AppConfig;

/**
 * 数据表基类：打开AppConfig.dbName数据库并建表
 */
public abstract class Bean {

	protected Database database;

	public Bean() {
		database = new Database(MyApplication.getInstance(), AppConfig.dbName);
		createTable();
	}

	public Database getDatabase() {
		return database;
	}

	/**
	 * Creates this bean's table if needed; runs in the constructor.
	 */
	public abstract void createTable();

}
