package com.tellerex.winebuyer.common;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.LogUtil;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tellerex.winebuyer.BuyerApplication;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.listener.VarifyCodeListener;
import com.tellerex.winebuyer.model.BuyerInfo;
import com.tellerex.winebuyer.util.ErrorMessageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 静态变量
 *
 * @ClassName: AppStatic
 */
public class AppStatic {

    /**
     * storage directory
     **/
    public static final String storageDir = Environment
            .getExternalStorageDirectory() + "/WINE_BUYER/";

    public static String loginKey = "isLogin";
    /**
     * key of region flag
     **/
    public static String regionKey = "hasRegion";
    /**
     * an IM message came in since the message list was last opened
     **/
    public static boolean hasNewMessage = false;
    /**
     * sub-tab of the order list now showing
     **/
    public static int orderTab = 0;
    /**
     * application first start flag
     **/
    public static boolean isFirstLaunch = false;
    /**
     * no region menu selected value
     **/
    public static int noSelectionValue = -100;
    /**
     * screen size in pixels, {width, height}
     **/
    public static int[] screenSize;

    /**
     * param cache
     **/
    public static Map<String, String> paramCache = new HashMap<String, String>();

    /**
     * param key brand_id
     **/
    public static String brandIdKey = "brand_id";
    /**
     * param key brand_name
     **/
    public static String brandNameKey = "brand_name";
    /**
     * param key category_id
     **/
    public static String categoryIdKey = "category_id";
    /**
     * param key keywords
     **/
    public static String keywordsKey = "keywords";
    /**
     * param key max_price
     **/
    public static String maxPriceKey = "max_price";
    /**
     * param key min_price
     **/
    public static String minPriceKey = "min_price";
    /**
     * param key type
     **/
    public static String typeKey = "type";
    /**
     * param key sku
     **/
    public static String skuKey = "sku";
    /**
     * param key store_id
     **/
    public static String storeIdKey = "store_id";

    /**
     * order status names
     **/
    public static String[] orderStatusNames = new String[]{"", "pending_payment", "pending_shipment",
            "pending_receiving", "complete", "refunded"};

    /**
     * Key of IM user name
     **/
    public static String imUserNameKey = "buyer_im_name";
    /**
     * Key of IM password
     **/
    public static String imPasswordKey = "buyer_im_pw";

    /**
     * event name of IM disconnect
     **/
    public static String disconnectEventName = "onDisconnectForIM";
    /**
     * event name of user recieve new message
     **/
    public static String newMessageEventName = "newMessage";

    /**
     * key of customer region
     **/
    public static String customerRegionKey = "cutomer_region";

    /**
     * JPush registration id of this device
     **/
    public static String pushRegistrationId = "";

    /**
     * current app vison
     **/
    public static String appVersionKey = "current_app_vison";


    /**
     * Asks the server to text a verification code to phone. A non-null context is cast to
     * BaseActivity, so callers must pass a BaseActivity or null. The progress dialog is shown here
     * and hidden again in both callbacks.
     */
    public static void sendVerifyCode(final Context context, final String phone, final String type, final VarifyCodeListener varifyCodeListener) {
        if (context != null) {
            ((BaseActivity) context).showProgressDialog();
        }
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.params.put("mobile", phone);
        httpRequester.params.put("type", type);

        // These are fixed role flags: this request always goes out as buyer, never as seller.
        httpRequester.params.put("buyer", "1");
        httpRequester.params.put("seller", "0");

        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().sendMobileCodeUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String requestFlag, JSONObject jsonObj) {

                if (context != null) {
                    ((BaseActivity) context).hideProgressDialog();
                }
                // On success the listener gets onGetCodeClick. On failure it gets
                // onCountdownFinished instead, after the server's errorMsg is shown.
                if (varifyCodeListener != null) {
                    varifyCodeListener.onGetCodeClick();
                }
                ErrorMessageUtils.showErrorToast(context, "短信发送成功");
            }

            @Override
            public void onFail(int statusCode, String requestFlag, String errorMsg, JSONObject errorObj) {
                if (context != null) {
                    ((BaseActivity) context).hideProgressDialog();
                }
                ErrorMessageUtils.showErrorToast(context, errorMsg);
                if (varifyCodeListener != null) {
                    varifyCodeListener.onCountdownFinished();
                }
            }
        }, httpRequester);


    }

    /**
     * Loads the buyer profile into BuyerApplication, and failures are silent. A failed request or
     * a parse error leaves the previously stored BuyerInfo in place, because setBuyerInfo runs
     * only after Gson succeeds.
     */
    public static void fetchBuyerInfo() {
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().getBuyerInfoUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String requestFlag, JSONObject jsonObj) {
                BuyerInfo buyerInfo = new BuyerInfo();
                try {
                    buyerInfo = new Gson().fromJson(jsonObj.getJSONObject("info").toString(), BuyerInfo.class);

                    BuyerApplication.getInstance2().setBuyerInfo(buyerInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, String requestFlag, String errorMsg, JSONObject errorObj) {

            }
        }, new HttpRequester());
    }

    /**
     * Logs in to the IM client with the stored credentials, and does nothing without a stored
     * buyer_token. With no stored name it fetches credentials first, and that fetch calls back
     * here. The two methods keep calling each other until a login succeeds, the token is gone or a
     * fetch fails or gives no name.
     */
    public static void loginIm(final Activity activity) {
        final String name = PreferencesUtils.getString(AppStatic.imUserNameKey);
        final String hxPW = PreferencesUtils.getString(AppStatic.imPasswordKey);
        final String token = PreferencesUtils.getString("buyer_token");

        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (TextUtils.isEmpty(name)) {
            fetchImCredentials(activity);
        } else {
            // hxPW may be empty if only the name was stored; the login then fails and goes into
            // the delayed retry below.
            EMClient.getInstance().login(name, hxPW, new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtil.log("环信登录成功");
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    LogUtil.log("环信登录失败");
                    // retry with fresh credentials after a delay
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // Waits 6000 ms on its own thread so the UI thread is not blocked,
                                // then posts back through activity, which this thread holds until
                                // then. Each failed login schedules exactly one more retry.
                                Thread.sleep(6000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fetchImCredentials(activity);
                                }
                            });
                        }
                    }).start();
                }
            });
        }
    }

    /**
     * Re-reads the token because on the retry path this runs 6 s after the failed login, when the
     * user may have logged out.
     */
    private static void fetchImCredentials(final Activity activity) {
        final String token = PreferencesUtils.getString("buyer_token");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        HttpRequester httpRequester = new HttpRequester();
        httpRequester.params.put("user_type", "buyer");
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().imUsernamePwUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String requestFlag, JSONObject jsonObj) {
                try {
                    // Both fields come from "info". If either is missing, nothing is stored and
                    // the chain stops with no retry.
                    String nameString = jsonObj.getJSONObject("info").getString("im_username");
                    String pw = jsonObj.getJSONObject("info").getString("im_pwd");

                    PreferencesUtils.putString(AppStatic.imUserNameKey, nameString);
                    PreferencesUtils.putString(AppStatic.imPasswordKey, pw);

                    // Credentials are saved before this call so loginIm takes the login branch. An
                    // empty im_username ends the chain here, as loginIm would only come back.
                    if (!TextUtils.isEmpty(nameString)) {
                        loginIm(activity);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed fetch ends the chain; no retry is scheduled.
            @Override
            public void onFail(int statusCode, String requestFlag, String errorMsg, JSONObject errorObj) {
            }
        }, httpRequester);
    }
}
