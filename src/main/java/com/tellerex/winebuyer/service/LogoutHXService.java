/*
 * Each start runs one asynchronous Hyphenate logout and logs the result. The service then stops
 * itself from whichever callback fires.
 */
package com.tellerex.winebuyer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.core.framework.util.LogUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Started when the IM logout at sign-out fails: tries the logout once more, then stops itself
 * whatever the outcome.
 */
public class LogoutHXService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // logout(true, …) returns at once. The service stays alive until onSuccess or onError
        // calls stopSelf, and each further start sends another logout.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.log("环信账号重试退出成功");
                stopSelf();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.log("环信账号重试退出失败：" + code + " " + message);
                stopSelf();
            }
        });
        // START_NOT_STICKY: if the process dies before a callback, the system does not restart the
        // service, so that retry is dropped.
        return START_NOT_STICKY;
    }
}
