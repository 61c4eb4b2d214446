/*
 * Small UI helpers: a shared click-throttle clock and a dip-to-pixel pass-through to ScreenUtil.
 */
package com.tellerex.winebuyer.util;

import com.core.framework.app.devInfo.ScreenUtil;

import android.content.Context;

public class UIUtil {
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * 防止重复点击：距上次被接受的点击不足500毫秒时返回true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // lastClickTime is static, so the 500 ms window is shared by every caller. A rejected
        // click does not restart the window.
        if (time - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static int dip2px(Context context, int dip) {
        return ScreenUtil.dip2px(context, dip);
    }
}
