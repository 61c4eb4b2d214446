package com.core.framework.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 对话框：返回未显示的Dialog，由调用方show
 */
public class DialogUtil {

	/**
	 * A centred dialog with no title whose content is the given view.
	 */
	public static Dialog createDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * A full-width dialog at the bottom of the screen, heightPx high (pickers, option lists).
	 */
	public static Dialog createDialog(Context context, View view, int heightPx) {
		Dialog dialog = createDialog(context, view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
		return dialog;
	}

	/**
	 * A full-width dialog for a body that sizes itself as it loads (a WebView).
	 */
	public static Dialog createContentDialog(Context context, View view) {
		Dialog dialog = createDialog(context, view);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

}
