/*
 * Downloads an APK on a background HandlerThread and reports progress in a fixed-ID notification,
 * then opens the package installer when the download finishes. startDownload posts two runnables:
 * downloadRunnable streams the file and sets finished, while progressRunnable polls once a second
 * on the caller's thread and calls updateNotification until the download is done. The two share
 * the byte counters, downloadedFile and finished. updateNotification quits the download thread at
 * the end, and that terminated state is what lets startDownload run again.
 */
package com.tellerex.winebuyer.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.NotificationCompat;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/***
 *
 * apk 更新下载操作
 *
 *
 */
public class UpdateAppUtil {
    private final HandlerThread downloadThread = new HandlerThread("downloader");
    private BaseActivity activity;
    private Handler progressHandler;
    // 新的应用程序最新版下载路径
    private String downloadUrl;
    private FileUtils fileUtils;
    private Handler downloadHandler;
    private File downloadedFile;
    private int totalBytes, downloadedBytes;
    // set once downloadFile has returned and downloadedFile holds its result
    private volatile boolean finished;
    private String appName;
    private NotificationCompat.Builder notificationBuilder;
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // polls until the download has ended and the notification has shown it
            boolean done = finished && notificationBuilder != null;
            int progress = 0;
            try {
                // For example, 512000 of 2048000 bytes gives (int) 25.0 = 25.
                progress = (int) ((downloadedBytes * 100.0) / totalBytes);
            } catch (Exception e) {
            }
            // A successful download is shown as complete even when the content length was unknown
            // or wrong.
            if (done && downloadedFile != null)
                progress = 100;
            updateNotification(progress, downloadedFile, done);
            if (!done)
                progressHandler.postDelayed(progressRunnable, 1000);
        }
    };
    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            downloadedFile = downloadFile(downloadUrl, appName);
            finished = true;
        }
    };

    public static UpdateAppUtil newInstance() {
        return new UpdateAppUtil();
    }

    public void startDownload(String url, String name, BaseActivity mActivity) {
        fileUtils = new FileUtils();
        // An empty root path means no external storage, so the user gets a toast and nothing
        // starts.
        if (!"".equals(fileUtils.getRootPath())) {
            activity = mActivity;
            downloadUrl = url;
            appName = name;
            // 启动下载
            if (downloadThread.getState() == Thread.State.NEW
                    || downloadThread.getState() == Thread.State.TERMINATED) {
                // The thread and both handlers are created only once. progressHandler uses the
                // looper of the calling thread, so progress ticks run there.
                if (downloadThread.getState() == Thread.State.NEW) {
                    downloadThread.start();
                    downloadHandler = new Handler(downloadThread.getLooper());
                    progressHandler = new Handler();
                }
                // A thread that is already running a download is in neither state, so a second
                // request while it runs is ignored.
                progressHandler.post(progressRunnable);
                downloadHandler.post(downloadRunnable);
            }
        } else {
            ToastUtils.showToastText(mActivity, "未插入SD卡");
        }
    }

    // 下载失败时返回null
    private File downloadFile(String url, String name) {
        File file = null;
        InputStream is = null;// 输入流
        OutputStream os = null;// 输出流
        try {
            // The counters are reset before connecting so a repeated download starts its progress
            // at 0.
            totalBytes = 0;
            downloadedBytes = 0;
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpUrl
                    .openConnection();
            conn.setRequestMethod("GET");
            String dirName = "winebuyer/";
            try {
                fileUtils.createDirectory(dirName);
                file = fileUtils.createFile(dirName + name);
                os = new FileOutputStream(file);
                byte[] buffer = new byte[4 * 1024];// 4K缓冲区
                is = conn.getInputStream();// 获得输入流
                totalBytes = conn.getContentLength();// 获得文件大小
                int readCount = 0;// 每次读取的byte数
                // downloadedBytes grows by each chunk of up to 4 KB and is read concurrently by
                // progressRunnable.
                while ((readCount = is.read(buffer)) != -1) {
                    os.write(buffer, 0, readCount);
                    downloadedBytes += readCount;
                }
                is.close();
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Any I/O failure after the file was created reports null, even if part of the
                // file was written.
                file = null;
            } finally {
                try {
                    if (os != null)
                        os.close();
                    if (is != null)
                        is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The fixed ID 20121219 makes every notify call replace the same notification. The first call
     * only creates it with 0 progress and an empty content intent. Later calls update the bar and
     * the percent text.
     */
    private void updateNotification(final int progress, final File file, boolean done) {
        if (activity == null)
            return;

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(activity)
                    .setSmallIcon(R.drawable.icon_buyer, 2)
                    .setTicker("正在下载安装包")
                    .setProgress(100, 0, false)
                    .setContentTitle(activity.getString(R.string.app_name))
                    .setContentIntent(PendingIntent.getActivity(activity, 0, new Intent(), 0))
                    .setOngoing(true)
                    .setShowWhen(false);
            nm.notify(20121219, notificationBuilder.build());
        } else {
            notificationBuilder.setProgress(100, progress, false).setContentText("").setContentInfo(progress + "%");

            // A successful download changes the tap action to view the APK with the
            // package-archive MIME type and ends the ongoing state. It quits the download thread
            // and launches the installer directly.
            if (done && file != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                notificationBuilder.setContentIntent(PendingIntent.getActivity(activity, 200000001, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .setContentText(activity.getString(R.string.notification_download_progress_complete))
                        .setOngoing(false)
                        .setContentInfo("");

                downloadThread.quit();
                activity.startActivity(intent);
            } else if (done) {
                // A failed download just stops the ongoing state and leaves the last progress
                // showing.
                notificationBuilder.setOngoing(false);
                downloadThread.quit();
            }
            nm.notify(20121219, notificationBuilder.build());
        }
    }
}
