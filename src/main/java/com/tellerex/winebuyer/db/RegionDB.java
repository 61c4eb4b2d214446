/*
 * Keeps regions in a local SQLite table and turns one region into up to three display names. The
 * shared RegionDB object creates the table and registers itself for upgrades. insertRegion adds
 * rows, and getRegionsByParentId lists the children of one parent. getRegionNames reads a region's
 * comma-separated code column and looks up the labels of the levels above it. Each method catches
 * and prints its own exceptions, so callers get an empty list or a partly filled array instead of
 * an error.
 */
package com.tellerex.winebuyer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.core.framework.store.DB.Bean;
import com.core.framework.store.DB.Database;
import com.tellerex.winebuyer.model.RegionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：区域表
 */
public class RegionDB extends Bean implements
		Database.DatabaseOnUpgradeListener {
	/**
	 * Shared instance, created on the first getInstance call and returned by every later call.
	 */
	private static RegionDB instance;

	public static RegionDB getInstance() {
		if (instance == null) {
			instance = new RegionDB();
		}
		return instance;
	}

	/**
	 * 用途：创建table
	 */
	@Override
	public void createTable() {
		// Registers with the database before the table is created, so the database can call
		// onUpgrade on this object.
		getDatabase().addUpgradeListener(this);

		// There is no key or unique constraint, so inserting the same region_id twice keeps both
		// rows; every column, the ids included, is text.
		String sqlnew = "CREATE TABLE IF NOT EXISTS region (region_id TEXT,region_label TEXT,parent_id TEXT,code TEXT)";

		getDatabase().execSQL(sqlnew);
	}

	public void insertRegion(RegionInfo regionInfo) {
		try {
			SQLiteDatabase sqlDB = database.getSQLiteDatabase();
			// If the connection is closed the row is dropped without notice; exceptions are
			// printed and not rethrown.
			if (sqlDB.isOpen()) {
				ContentValues values = new ContentValues();
				values.put("region_id", regionInfo.getRegion_id());
				values.put("region_label", regionInfo.getRegion_label());
				values.put("parent_id", regionInfo.getParent_id());
				values.put("code", regionInfo.getCode());
				sqlDB.insert("region", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new list that is empty when nothing matches or the query fails, never null.
	 */
	public List<RegionInfo> getRegionsByParentId(String parentId) {
		String sql = "select * from  region where parent_id = ? ";
		Cursor cursor = null;
		List<RegionInfo> list = new ArrayList<RegionInfo>();
		try {
			cursor = database.getSQLiteDatabase().rawQuery(sql, new String[] { parentId });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					RegionInfo info = new RegionInfo();
					info.setRegion_id(cursor.getString(cursor
							.getColumnIndex("region_id")));
					info.setRegion_label(cursor.getString(cursor
							.getColumnIndex("region_label")));
					info.setParent_id(cursor.getString(cursor
							.getColumnIndex("parent_id")));
					info.setCode(cursor.getString(cursor.getColumnIndex("code")));
					list.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
			cursor.close();
		}
		return list;
	}

	public String[] getRegionNames(String regionId) {

		// The three slots hold the top, middle and bottom level, so the result always has three
		// entries; regionId "0" fills all three with "全部".
		String[] regionStrings = new String[3];
		if ("0".equals(regionId)) {
			for (int i = 0; i < 3; i++) {
				regionStrings[i] = "全部";
			}
			return regionStrings;
		}

		String sql = "select * from region";
		sql += " where region_id = ? ";

		Cursor cursor = null;
		try {
			cursor = database.getSQLiteDatabase().rawQuery(sql, new String[] { regionId });

			String curName = "";
			String[] rCode = null;
			// If several rows share the id, the last row's code and label win; with no row, rCode
			// stays null and curName stays empty.
			while (cursor.moveToNext()) {
				if (cursor.getString(cursor.getColumnIndex("code")).contains(",")) {
					rCode = cursor.getString(cursor.getColumnIndex("code")).split(
							",");
				} else {
					rCode = new String[1];
					rCode[0] = cursor.getString(cursor.getColumnIndex("code"));
				}
				curName = cursor.getString(cursor.getColumnIndex("region_label"));
			}

			// 逐级查询上级地区名称，支持3级地址

			if (rCode != null && rCode.length > 1) {
				// Example: code "10,20,30" queries ids 10 and 20 for slots 0 and 1, and the
				// region's own label goes into slot 2, so the last code part is never queried.
				for (int i = 0; i < rCode.length - 1; i++) {
					sql = "select * from region";
					sql += " where region_id = ? ";

					// Closes the previous cursor before the variable is reused, because the
					// finally block only closes the last one.
					cursor.close();
					cursor = database.getSQLiteDatabase().rawQuery(sql, new String[] { rCode[i] });
					while (cursor.moveToNext()) {
						regionStrings[i] = cursor.getString(cursor
								.getColumnIndex("region_label"));
					}
				}
				regionStrings[rCode.length - 1] = curName;
			} else {
				regionStrings[0] = curName;
			}
			// A one-part code fills only slot 0, so slots 1 and 2 end up as "全部".
			if (TextUtils.isEmpty(regionStrings[1])) {
				regionStrings[1] = "全部";
			}
			if (TextUtils.isEmpty(regionStrings[2])) {
				regionStrings[2] = "全部";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null)
			cursor.close();
		}
		return regionStrings;
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase) {

		// 当 数据库版本改版时执行此处

		if (sqLiteDatabase.getVersion() == 2) {

		}

	}

}
