/*
 * Application object that, when the process starts, stores itself in a static field and then
 * starts crash reporting, push, the chat SDK, usage analytics and the image loader, in that order.
 * It keeps the signed-in buyer in memory, and clearLoginInfo wipes the stored login. The chat
 * connection listener and the main-thread messageHandler work as a pair. A disconnect caused by a
 * login on another device, while the app is in the foreground, posts message 1, and the handler
 * then shows a full-screen overlay that offers to log in again. The stored buyer token also
 * decides which image cache folder is used.
 */
package com.tellerex.winebuyer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.core.framework.app.MyApplication;
import com.core.framework.app.oSinfo.AppConfig;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.LogUtil;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.BuyerInfo;
import com.tellerex.winebuyer.service.RegionService;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class BuyerApplication extends MyApplication {
    /**
     * Set in onCreate before any SDK setup, so callbacks registered later can reach the
     * application through getInstance2.
     */
    private static BuyerApplication instance2;
    /**
     * The signed-in buyer, kept only in memory; clearLoginInfo sets it back to null.
     */
    private BuyerInfo buyerInfo;
    public void setBuyerInfo(BuyerInfo buyerInfo) {
        this.buyerInfo = buyerInfo;
    }
    public BuyerInfo getBuyerInfo() {
        return buyerInfo;
    }
    public static BuyerApplication getInstance2() {
        return instance2;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that the SDK callbacks registered in the init calls below can rely on
        // it.
        instance2 = this;
        MobclickAgent.openActivityDurationTrack(false);
        initCrashReport();
        initJPush();
        initEaseUI();
        initUmengAnalytics();
        initImageLoader();
    }
    /**
     * 初始化BUGLY
     */
    private void initCrashReport() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
    public void initImageLoader() {
        File imageCacheDir = null;
        // Uses the per-token folder only when external storage is mounted; otherwise falls
        // back to the app's internal cache directory.
        Boolean isHaveSD = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (isHaveSD) {
            imageCacheDir = new File(
                    getUserDirPath("ImageLoaderCach"));
            // mkdir creates only the last folder of the path and returns false if it already
            // exists; the result is ignored, so an existing folder is simply reused.
            imageCacheDir.mkdir();
        } else {
            imageCacheDir = getApplicationContext().getCacheDir();
        }
        // The disk copy is capped at 480x800, 5 threads load in FIFO order, and the memory cache
        // takes 13% of the app's available memory. The disk cache is the folder chosen above, and
        // files in it are named by the hash code of their URL.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(5)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiscCache(imageCacheDir))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(
                        new BaseImageDownloader(getApplicationContext()))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(createDisplayImageOptions())
                .build();
        // Must run before any ImageLoader display call, because display calls fail until the
        // loader is initialised.
        ImageLoader.getInstance().init(config);

    }

    private DisplayImageOptions createDisplayImageOptions() {
        // Images fade in over 300 ms. RGB_565 uses 2 bytes per pixel instead of 4, which halves
        // bitmap memory at the cost of alpha.
        return new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(300)).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    /**
     * Builds the path from the stored token. With token "abc" and path "ImageLoaderCach" the
     * result is storageDir + "abc/ImageLoaderCach/". With no token it is storageDir +
     * "/ImageLoaderCach/", a folder shared by everyone who is logged out.
     */
    public String getUserDirPath(String path) {
        String tokenValue = PreferencesUtils.getString("buyer_token");
        if (!TextUtils.isEmpty(tokenValue))
            return AppStatic.storageDir + tokenValue + "/" + path + "/";
        else
            return AppStatic.storageDir + "/" + path + "/";
    }

    /**
     * 初始化友盟统计
     */
    private void initUmengAnalytics() {
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        // The normal scenario type tells the analytics SDK that the app is an ordinary one.
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void initJPush() {
        // Exceptions from the push SDK are only printed, so a push failure never stops the
        // application from starting.
        try {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEaseUI() {
        try {
            LogUtil.log("SP中存储的URL：" + PreferencesUtils.getString(AppUrls.getInstance().customHostKey));
            EMOptions emOptions = new EMOptions();
            emOptions.setAppKey("YOUR_EASEMOB_APP_KEY");
            // The test key is chosen only when the stored base URL equals betaApiHost exactly. Any
            // other value selects the production key.
            if (PreferencesUtils.getString(AppUrls.getInstance().customHostKey).equals(AppUrls.getInstance().betaApiHost)) {
                LogUtil.log("测试环境环信秘钥");
                emOptions.setAppKey("YOUR_EASEMOB_TEST_APP_KEY");
            } else {
                LogUtil.log("生产环境环信秘钥");
                emOptions.setAppKey("YOUR_EASEMOB_APP_KEY");
            }
            // The key must be set on the options before init, because the SDK reads it there.
            EaseUI.getInstance().init(getApplicationContext(), emOptions);
            EMClient.getInstance().setDebugMode(true);
            // Only the disconnect callback acts; a reconnect needs no handling here.
            EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
                @Override
                public void onDisconnected(int error) {
                    if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        // Cleared here and set back to true by either button of the overlay
                        // dialog.
                        AppStatic.isFirstLaunch = false;
                        // The dialog is queued only while a process of this package is in the
                        // foreground; in the background the kick-out is dropped without any
                        // prompt.
                        if (messageHandler != null && !isAppInBackground()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.log("发送消息显示弹窗");
                                    // The handler was created on the main thread, so posting to it
                                    // from this worker thread makes showImDialog run on the UI
                                    // thread.
                                    messageHandler.sendEmptyMessage(1);
                                }
                            }).start();
                        }
                    } else if (error == EMError.USER_REMOVED) {
                        LogUtil.log("该用户已经被移除");
                    }
                }
                @Override
                public void onConnected() {
                }
            });
            EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    // The flag is set and a broadcast is sent once for each batch. Screens
                    // listening for newMessageEventName can then refresh without polling.
                    AppStatic.hasNewMessage = true;

                    Intent message = new Intent();
                    message.setAction(AppStatic.newMessageEventName);
                    sendBroadcast(message);

                    // Each message in the batch gets its own notification plus vibration and
                    // sound.
                    for (EMMessage msg : messages) {
                        EaseUI.getInstance().getNotifier().onNewMsg(msg);
                        EaseUI.getInstance().getNotifier().viberateAndPlayTone(msg);
                    }
                }
                @Override
                public void onCmdMessageReceived(List<EMMessage> messages) {
                }
                @Override
                public void onMessageReadAckReceived(List<EMMessage> messages) {
                }
                @Override
                public void onMessageDeliveryAckReceived(List<EMMessage> message) {
                }
                @Override
                public void onMessageChanged(EMMessage message, Object change) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A field initializer, so it exists before onCreate registers the listener that uses it. Only
     * what == 1 is acted on.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 1) {
                    showImDialog();
                }
            }
        }
    };

    @Override
    public void initDelayed() {

    }

    @Override
    public void initEarly() {
        // Sets the database file name for the framework's store.
        AppConfig.dbName = "buyerforwine.db";

        loadRegionData();


    }

    public void loadRegionData() {
        // The region service starts only while the regionKey flag reads false, so region data is
        // loaded once and not on every launch.
        if (!PreferencesUtils.getBoolean(AppStatic.regionKey)) {
            LogUtil.log("开始加载区域数据");
            startService(new Intent(getApplicationContext(), RegionService.class));
        }
    }

    @Override
    public void initBackground() {

    }

    /**
     * 获取SDK版本号
     */
    public int getSdkVersion() {
        // Stays -1 only if reading SDK_INT throws; otherwise it is the device's API level, logged
        // before it is returned.
        int version = -1;
        try {
            version = android.os.Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {

        }
        Log.v("", "version-->" + version);
        return version;
    }

    //清理本地缓存数据
    public void clearLoginInfo() {
        // An empty token makes getUserDirPath fall back to the shared folder from now on.
        PreferencesUtils.putString("buyer_token", "");
        PreferencesUtils.putBoolean(AppStatic.loginKey, false);
        BuyerApplication.getInstance2().setBuyerInfo(null);
        PreferencesUtils.putString(AppStatic.imUserNameKey, "");
        PreferencesUtils.putString(AppStatic.imPasswordKey, "");
        // Resets the saved customer regions to an empty set rather than removing the key.
        PreferencesUtils.putStringSet(AppStatic.customerRegionKey, new HashSet<String>());
    }

    /**
     * 弹出account通知提示框
     */
    private void showImDialog() {
        try {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final WindowManager.LayoutParams para = new WindowManager.LayoutParams();
            para.height = WindowManager.LayoutParams.MATCH_PARENT;
            para.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 下面这段是把view变得透明
            para.format = PixelFormat.RGBA_8888;
            para.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN;
            para.gravity = Gravity.CENTER;
            // A system alert window sits above other apps and is not tied to an Activity, so it
            // can be shown from the Application context.
            para.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

            final View dView = LayoutInflater.from(this).inflate(R.layout.dialog_im, null);
            // 初始化布局
            dView.findViewById(R.id.dialog_im_okTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons remove the same view from the WindowManager it was added to and
                    // reset isFirstLaunch, so the next kick-out can prompt again.
                    wm.removeView(dView);
                    AppStatic.isFirstLaunch = true;
                    // Logs in again only when a top activity exists, because the login call needs
                    // one.
                    if (MyApplication.getInstance().getTopActivity() != null) {
                        AppStatic.loginIm(MyApplication.getInstance().getTopActivity());
                    }
                }
            });
            dView.findViewById(R.id.dialog_im_cancelTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wm.removeView(dView);
                    AppStatic.isFirstLaunch = true;
                }
            });
            // Errors from addView, such as a refused overlay window, are caught and printed, and
            // no dialog appears.
            wm.addView(dView, para);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断app 是否在后台运行
     *
     * @return true 表示app处于后台；false 表示app处于前台
     */
    public boolean isAppInBackground() {
        // Stays false when no running process has the package name.
        boolean flag = false;
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(this.getPackageName())) {
                Log.i(this.getPackageName(), "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + this.getClass().getName());
                // Any importance other than IMPORTANCE_FOREGROUND, visible ones included, counts
                // as background.
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    LogUtil.log(this.getPackageName() + "处于后台" + appProcess.processName);
                    flag = true;
                } else {
                    LogUtil.log(this.getPackageName() + "处于前台" + appProcess.processName);
                }
                // Only the first process whose name matches is checked.
                break;
            }
        }
        return flag;
    }
}
