/*
 * Runs at app start: clears the stored region set and the image cache, and records the push
 * registration id. When the installed version code is newer than the stored one, it stores the new
 * code and opens the guide after two seconds. Otherwise, with a network, it registers the device
 * and fetches version info. That may show an update dialog, and then launchTo routes either to
 * login after a delay or, for a logged-in user, to a screen chosen by the buyer's review status
 * from the server. With no network it only shows a toast and stays on this screen.
 */
package com.tellerex.winebuyer.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.core.framework.app.devInfo.ScreenUtil;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.AppUtil;
import com.core.framework.util.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellerex.winebuyer.BuyerApplication;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.VersionInfo;
import com.tellerex.winebuyer.util.ImageUtil;
import com.tellerex.winebuyer.util.ToastUtils;
import com.tellerex.winebuyer.util.UpdateAppUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {

    /**
     * The update dialog, kept so both of its buttons can dismiss it.
     */
    private Dialog mDialog = null;

    /**
     * Set by checkUpdate from the version info and read by the dialog buttons to choose between
     * closing the app and continuing the launch.
     */
    private boolean isForce = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initViewsAndEvents() {
        try {
            // The region set is emptied on each launch, and only the "approve" status fills it
            // again.
            PreferencesUtils.putStringSet(AppStatic.customerRegionKey, new HashSet<String>());
            File file = new File(ImageUtil.imageCachePath);
            if (null != file) {
                // Only plain files directly inside the cache folder are removed.
                deleteAllImages(file);
            }
            // Stored globally so setDeviceId can send it to the server.
            AppStatic.pushRegistrationId = JPushInterface.getRegistrationID(getApplicationContext());
            // 判断版本号
            if (BuyerApplication.getInstance2().getVersionCode() > PreferencesUtils.getInt(AppStatic.appVersionKey)) {
                PreferencesUtils.putInt(AppStatic.appVersionKey, BuyerApplication.getInstance2().getVersionCode());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(LaunchActivity.this, GuideActivity.class));
                        LaunchActivity.this.finish();

                    }
                }, 2000);

            } else {
                if (NetWorkUtil.isNetworkAvailable(this)) {
                    setDeviceId();
                    getVersionInfo(LaunchActivity.this);
                } else {
                    // No navigation follows this toast, so the user stays on the launch screen.
                    ToastUtils.showToast(this, "网络连接出错，请检查网络连接设置", 1500);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this activity's resume and pause to the push SDK.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Sends the push registration id to the server. Both callbacks are empty, so the result never
     * affects the launch flow.
     */
    private void setDeviceId() {
        HttpRequester requester = new HttpRequester();
        requester.params.put("jiguang", AppStatic.pushRegistrationId);
        NetworkWorker.getInstance().request(AppUrls.getInstance().setAppDeviceInfoUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String msgCode, JSONObject result) {
            }

            @Override
            public void onFail(int status, String msgCode, String erroMsg, JSONObject customerObj) {
            }
        }, requester);
    }

    /**
     * 默认跳转，延时处理启动
     */
    private void launchTo() {
        // Screen size is stored globally before any following screen opens.
        AppStatic.screenSize = ScreenUtil.getScreenSize(this);
        // Only a stored login flag triggers the server check; otherwise login opens after a
        // two-second delay.
        if (PreferencesUtils.getBoolean(AppStatic.loginKey)) // 已经登录过
        {
            getBuyerState();

        } else {

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                    LaunchActivity.this.finish();

                }
            }, 2000);

        }
    }

    /**
     * Hands the download of the new package to UpdateAppUtil.
     */
    private void startDownload(BaseActivity activity, String url, String appName) {
        UpdateAppUtil.newInstance().startDownload(url, appName, activity);
    }

    /**
     * 判断是不是登录状态
     */
    private void getBuyerState() {
        // Asks the server for the logged-in buyer with no extra parameters. A missing "buyer"
        // object, or any parsing error on success, sends the user to login.
        NetworkWorker.getInstance().request(AppUrls.getInstance().getLoginBuyerUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String msgCode, JSONObject result) {
                try {
                    JSONObject cJsonObject = result.getJSONObject("customer");
                    if (cJsonObject.has("buyer") && !cJsonObject.isNull("buyer")) {
                        String review_status = cJsonObject.getJSONObject("buyer").getString("review_status");
                        getState(true, review_status, cJsonObject.getJSONObject("buyer"));
                    } else {
                        startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                        LaunchActivity.this.finish();
                    }
                } catch (Exception e) {
                    startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                    LaunchActivity.this.finish();
                }
            }

            @Override
            public void onFail(int status, String msgCode, String erroMsg, JSONObject customerObj) {
                // "-1" is treated as a network problem: a toast is shown and login opens.
                if ("-1".equals(msgCode)) {
                    Toast.makeText(LaunchActivity.this, "请检查网络设置!", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                    LaunchActivity.this.finish();
                } else {
                    try {
                        if (customerObj.has("buyer") && !customerObj.isNull("buyer")) {
                            String review_status = customerObj.getJSONObject("buyer").getString("review_status");
                            // Passing false makes getState go straight to login, whatever the
                            // review status is.
                            getState(false, review_status, customerObj.getJSONObject("buyer"));
                        } else {
                            startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                            LaunchActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                        LaunchActivity.this.finish();
                    }

                }
            }

        }, new HttpRequester());
    }

    /**
     * 判断跳转地址
     */
    private void getState(boolean isLogin, String state, JSONObject buyerObj) {
        // Only a successful lookup with a non-empty status reaches the branches below. "on_hold"
        // opens the information form, "pending" and "denied" open the audit screen with state 0 or
        // 1, "approve" opens the main screen, and any other value opens login.
        if (isLogin && !TextUtils.isEmpty(state)) {
            if ("on_hold".equals(state)) {
                startActivity(new Intent(LaunchActivity.this, PerfectInformationAcivity.class));
                LaunchActivity.this.finish();
            } else if ("pending".equals(state)) {
                startActivity(new Intent(LaunchActivity.this, AuditStateActivity.class).putExtra("auditState", 0));
                LaunchActivity.this.finish();
            } else if ("denied".equals(state)) {
                try {
                    startActivity(new Intent(LaunchActivity.this, AuditStateActivity.class).putExtra("auditState", 1)
                            .putExtra("note", buyerObj.has("note") ? buyerObj.getString("note") : ""));
                    LaunchActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if ("approve".equals(state)) {
                try {
                    if (buyerObj.has("region_ids") && !buyerObj.isNull("region_ids")) {
                        // Parses the JSON array of region ids, so ["3","7"] becomes a set holding
                        // "3" and "7". An absent or empty array leaves the empty set stored at
                        // launch.
                        List<String> allRegionIds = new Gson().fromJson(buyerObj.getJSONArray("region_ids")
                                        .toString(),
                                new TypeToken<List<String>>() {
                                }.getType());
                        if (null != allRegionIds && allRegionIds.size() > 0) {
                            Set<String> regionSet = new HashSet<String>();
                            for (int i = 0; i < allRegionIds.size(); i++) {
                                regionSet.add(allRegionIds.get(i));
                            }
                            PreferencesUtils.putStringSet(AppStatic.customerRegionKey, regionSet);
                        }

                    }

                    startActivity(new Intent(LaunchActivity.this, MainActivity.class));
                    LaunchActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                LaunchActivity.this.finish();
            }
        } else {
            startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
            LaunchActivity.this.finish();
        }
    }

    /**
     * 弹出更新弹框
     */
    @SuppressLint("InflateParams")
    public void checkUpdate(final BaseActivity activity, final VersionInfo versionInfo) {
        // "1" means forced update, which makes either dialog button close every activity instead
        // of continuing.
        if (versionInfo.getIs_forced_updating().equals("1")) {
            isForce = true;
        } else {
            isForce = false;
        }
        try {
            PackageInfo appInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            int phoneVerionCode = appInfo.versionCode;
            int newVerionCode = 0;
            if (versionInfo.getPosition() != null) {
                // A null position counts as 0, so no dialog appears. For example, installed 20 and
                // position "21" shows the dialog, while "20" continues the launch.
                newVerionCode = Integer.parseInt(versionInfo.getPosition());
            }
            if (phoneVerionCode < newVerionCode) {
                View dView = LayoutInflater.from(this).inflate(R.layout.comm_dialog_with_title_content_sure_canle,
                        null);
                TextView dialogTitle = (TextView) dView.findViewById(R.id.dialog_title);
                TextView dialogOkTv = (TextView) dView.findViewById(R.id.dialog_okTv);
                TextView dialogCancelTv = (TextView) dView.findViewById(R.id.dialog_cancelTv);
                TextView dialogContent = (TextView) dView.findViewById(R.id.dialog_content);
                dialogContent.setText("更新内容：\n" + versionInfo.getUpdate_text());
                dialogTitle.setText(R.string.title_tip);
                dialogOkTv.setText(R.string.dialog_ok_Tv);
                dialogOkTv.setTextColor(getResources().getColor(R.color.text_color_updata_blue));
                dialogCancelTv.setText(R.string.dialog_cancel_Tv);
                dView.findViewById(R.id.dialog_okTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mDialog && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // The download starts before the app closes on a forced update, or before
                        // the launch continues otherwise.
                        startDownload(activity, versionInfo.getHttp_url(), versionInfo.getApp_name());
                        if (isForce) {
                            BuyerApplication.getInstance2().finishAllActivities();
                        } else {
                            launchTo();
                        }
                    }
                });

                // Declining a forced update closes the app, and declining an optional one
                // continues to login routing.
                dView.findViewById(R.id.dialog_cancelTv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mDialog && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        if (isForce) {
                            BuyerApplication.getInstance2().finishAllActivities();
                        } else {
                            launchTo();
                        }

                    }
                });
                mDialog = DialogUtil.createDialog(LaunchActivity.this, dView);
                mDialog.show();

            } else {
                // No newer version means the launch continues at once.
                launchTo();
            }
        } catch (Exception e) {
            // A failure here, such as a position that is not a number, also continues the launch
            // instead of stopping on this screen.
            launchTo();
            e.printStackTrace();
        }

    }

    /**
     * 获取版本信息
     */
    private void getVersionInfo(final BaseActivity activity) {
        // Asks for the buyer app's version. A null result, a parse error or a failed request all
        // continue straight to launchTo.
        HttpRequester requester = new HttpRequester();
        requester.params.put("type", "buyer");

        NetworkWorker.getInstance().request(AppUrls.getInstance().appVersionUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String msgCode, JSONObject result) {
                try {
                    VersionInfo mVersionInfo = new Gson().fromJson(result.getJSONObject("info").toString(),
                            VersionInfo.class);
                    if (null != mVersionInfo) {
                        checkUpdate(LaunchActivity.this, mVersionInfo);
                    } else {
                        launchTo();
                    }
                } catch (Exception e) {
                    launchTo();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int status, String msgCode, String erroMsg, JSONObject customerObj) {
                launchTo();
            }
        }, requester);

    }

    /**
     * 删除存储图片文件夹里面的所有文件
     */
    private void deleteAllImages(File dir) {
        // listFiles returns null for a missing folder, and then nothing is deleted. Subfolders are
        // left alone, because only entries that are plain files pass the check.
        File[] files = dir.listFiles();
        if (null != files) {
            for (File file : files) {
                if (file.exists() && file.isFile()) {
                    deleteAllImages(file);
                    file.delete();
                }
            }
        }

    }
}
