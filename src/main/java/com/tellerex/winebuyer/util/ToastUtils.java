/*
 * Shows short messages through one shared Toast and hides it after a delay chosen by the caller,
 * not the Toast's own duration. Each call replaces the text of the Toast already on screen instead
 * of queueing a new one. It also restarts a single hide timer, so the message stays for the delay
 * of the latest call.
 */
package com.tellerex.winebuyer.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    /**
     * Created when the class loads, so it posts to the looper of the thread that first touches
     * ToastUtils.
     */
    private static Handler handler = new Handler();
    private static Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    /**
     * 滞留时间短的弹出式显示方法
     *
     * @param mContext     上下文
     * @param text         显示内容
     * @param showDaileyMs 滞留时间(毫秒)
     */
    public static void showToast(Context mContext, String text,
                                 int showDaileyMs) {
        try {
            // Dropping the pending hide first keeps an earlier, shorter timer from cancelling the
            // new message early.
            handler.removeCallbacks(hideRunnable);

            if (toast != null) {
                toast.setText(text);
            } else {
                // The first caller's context builds the Toast; later calls only swap its text.
                toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
            }
            handler.postDelayed(hideRunnable, showDaileyMs);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本方法弹出一个Toast，滞留时间较短，适合短暂的显示
     *
     * @param mContext
     * @param resId
     * @return void
     */
    public static void showToastResId(Context mContext, int resId) {
        String msg = mContext.getResources().getString(resId);
        showToast(mContext, msg, 1500);
    }

    /**
     * 本方法弹出一个Toast，滞留时间较短，适合短暂的显示
     *
     * @param mContext
     * @param msg
     * @return void
     */
    public static void showToastText(Context mContext, String msg) {
        showToast(mContext, msg, 2000);
    }

}
