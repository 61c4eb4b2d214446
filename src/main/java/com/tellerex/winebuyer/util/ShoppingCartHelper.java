/*
 * Keeps one cart item total in a private SharedPreferences file and notifies registered listeners
 * whenever the stored total changes. Every write goes through setCountTotal, which updates the
 * cached field and applies the value. The preference change callback then re-reads the value and
 * passes it to each listener, so listeners also hear about changes made by other editors of the
 * same file. The single instance is created lazily with double-checked locking on the class.
 */
package com.tellerex.winebuyer.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车Helper
 *
 */
public class ShoppingCartHelper implements SharedPreferences.OnSharedPreferenceChangeListener {
	volatile static ShoppingCartHelper instance;
	final SharedPreferences prefs;
	int countTotal;
	final List<OnShoppingCatCountTotalChangeListener> listeners;

	public static interface OnShoppingCatCountTotalChangeListener {
		void onShoppingCatCountTotalChanged(int countTotal);
	}

	/**
	 * Duplicates are skipped, so a listener is called at most once per change.
	 */
	public void addListener(OnShoppingCatCountTotalChangeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(OnShoppingCatCountTotalChangeListener listener) {
		listeners.remove(listener);
	}

	public static ShoppingCartHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (ShoppingCartHelper.class) {
				if (instance == null) {
					instance = new ShoppingCartHelper(context);
				}
			}
		}
		return instance;
	}

	private ShoppingCartHelper(Context context) {
		prefs = context.getSharedPreferences("com.tellerex.winebuyer.shoppingcart", Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// Seeds the cached total from storage, or 0 if nothing has been saved yet.
		countTotal = prefs.getInt("shopping_cat_count_total", 0);
		listeners = new ArrayList<OnShoppingCatCountTotalChangeListener>();
	}

	/**
	 * 重置数量
	 */
	public void resetCount() {
		// Only storage is written here; countTotal drops to 0 once the change callback re-reads
		// the key.
		prefs.edit().putInt("shopping_cat_count_total", 0).apply();
	}

	public int getCountTotal() {
		return countTotal;
	}

	/**
	 * 数量加1
	 */
	public void incrementCount() {
		setCountTotal(++countTotal);
	}

	/**
	 * 数量添加
	 *
	 * @param number 必须为正整数，非正整数忽略
	 */
	public void addCount(int number) {
		// Non-positive amounts become 0, so this never lowers the total: with a total of 3,
		// addCount(-2) keeps 3 and stores it again.
		if (number <= 0)
			number = 0;
		setCountTotal(countTotal += number);
	}

	public void setCountTotal(int countTotal) {
		this.countTotal = countTotal;
		prefs.edit().putInt("shopping_cat_count_total", this.countTotal).apply();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("shopping_cat_count_total")) {
			// The cached total is the fallback default, so if the key is removed the field keeps
			// its last value.
			countTotal = prefs.getInt("shopping_cat_count_total", countTotal);
			for (OnShoppingCatCountTotalChangeListener listener : listeners)
				listener.onShoppingCatCountTotalChanged(countTotal);
		}
	}

}
