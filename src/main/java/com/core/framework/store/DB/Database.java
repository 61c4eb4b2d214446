/*
 * SQLiteOpenHelper at a fixed version whose onCreate creates nothing; callers build tables through
 * execSQL, and onUpgrade hands the database to each listener added with addUpgradeListener, in the
 * order they were added.
 */
package com.core.framework.store.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库：表由各Bean在createTable中建立，版本升级时通知登记的监听
 */
public class Database extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on a database stored at a lower version.
	 */
	private static final int VERSION = 1;

	private final List<DatabaseOnUpgradeListener> upgradeListeners = new ArrayList<>();

	public interface DatabaseOnUpgradeListener {
		void onUpgrade(SQLiteDatabase sqLiteDatabase);
	}

	public Database(Context context, String name) {
		super(context, name, null, VERSION);
	}

	public SQLiteDatabase getSQLiteDatabase() {
		// The first call opens the file, creating it if needed.
		return getWritableDatabase();
	}

	public void execSQL(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	public void addUpgradeListener(DatabaseOnUpgradeListener listener) {
		upgradeListeners.add(listener);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (DatabaseOnUpgradeListener listener : upgradeListeners) {
			listener.onUpgrade(db);
		}
	}

}
