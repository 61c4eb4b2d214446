/*
 * Shows short toasts for errors, either from a string resource id or from a message that falls
 * back to a fixed network-error text when null or empty. Nothing is shown for a null Context, and
 * toast exceptions are only printed.
 */
package com.tellerex.winebuyer.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ErrorMessageUtils {

	public static void showErrorToast(Context act, int errorMsg) {
		if (act != null) {
			try {
				Toast.makeText(act, errorMsg, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void showErrorToast(Context act, String errorMsg) {
		if (act != null) {
			try {
				if (!TextUtils.isEmpty(errorMsg)) {
					Toast.makeText(act, errorMsg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(act, "网络异常", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
