/*
 * Handles push broadcasts from the JPush library. It keeps the registration id in a static field
 * and sends notification taps and rich-push callbacks to a screen. Users who are logged in,
 * according to a stored preference flag, go to the web view when the push extras carry a "url" and
 * to the main screen otherwise. Everyone else goes to the login screen, which receives the push
 * bundle. The whole method sits in one try block, so a bad payload only prints a stack trace.
 */
package com.tellerex.winebuyer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.LogUtil;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.ui.JSBrigeWebViewActivity;
import com.tellerex.winebuyer.ui.LoginActivity;
import com.tellerex.winebuyer.ui.MainActivity;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class BuyerReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Every branch reads from the bundle, so an intent without extras is ignored
            // completely.
            if (null != intent && null != intent.getExtras()) {
                Bundle bundle = intent.getExtras();
                if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent
                        .getAction())) {
                    // The id goes into a static field shared through AppStatic, and each
                    // registration broadcast overwrites it.
                    AppStatic.pushRegistrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                } else if (JPushInterface.ACTION_NOTIFICATION_OPENED
                        .equals(intent.getAction())) {
                    // The stored login flag picks the route: logged-in users go to content, and
                    // all others go to LoginActivity in the else branch.
                    if (PreferencesUtils.getBoolean(AppStatic.loginKey)) {
                        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                        LogUtil.debug("message-->>>"+message);
                        LogUtil.debug("extras-->>>"+extras);
                        Set<String> keySet = bundle.keySet();
                        boolean isPassUrl = false;
                        // The loop looks for the EXTRA_EXTRA key among the bundle keys, so JSON
                        // parsing runs only when that key is present. An empty extras string
                        // breaks out and falls through to MainActivity.
                        for (String key : keySet) {
                            if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                                    break;
                                }
                                JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                                // Takes the first "url" key in the extras JSON. For example,
                                // {"url":"x"} opens the web view with x and returns, while
                                // {"id":"5"} has no match and ends at MainActivity.
                                for (Iterator iter = json.keys(); iter.hasNext();) { 
                                    String myKey = iter.next().toString(); 
                                    String value = json.optString(myKey); 
                                    LogUtil.debug("myKey:"+myKey+"\nvalue:"+value);
                                    if ("url".equals(myKey)) {
                                        Intent webIntent = new Intent(context, JSBrigeWebViewActivity.class);
                                        webIntent.putExtra("url", value);
                                        // NEW_TASK is needed because this context is a receiver,
                                        // not an activity. CLEAR_TOP removes activities stacked
                                        // above an existing instance.
                                        webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(webIntent);
                                        //结束遍历
                                        isPassUrl = true;
                                        break;
                                    }
                                }
                                // Returning here skips the MainActivity launch and the action log
                                // below.
                                if (isPassUrl) {
                                    return;
                                }
                            }
                        }
                        LogUtil.debug("intentToMainActivity");
                        Intent mainIntent = new Intent(context, MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mainIntent);
                    } else {
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        // Copies every push extra onto the login intent.
                        loginIntent.putExtras(bundle);
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(loginIntent);
                    }
                    LogUtil.debug("intent.getAction()--->>" + intent.getAction());
                } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())){
                    // Rich-push callback: a user who is not logged in gets the login screen. A
                    // logged-in user with non-empty extras gets the web view, with optString
                    // giving an empty url when the key is absent. Empty extras open nothing.
                    if (!PreferencesUtils.getBoolean(AppStatic.loginKey)) {
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        loginIntent.putExtras(bundle);
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(loginIntent);
                    } else if (!TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                        Intent webIntent = new Intent(context, JSBrigeWebViewActivity.class);
                        // Invalid JSON throws here and ends in the outer catch, so no screen
                        // opens.
                        webIntent.putExtra("url", new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA)).optString("url"));
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(webIntent);
                    }
                    LogUtil.debug("banner_url--->>" + bundle.getString(JPushInterface.EXTRA_EXTRA));
                }
            }
        } catch (Exception e) {
            // Every failure in this method, including a JSONException from malformed extras, is
            // swallowed here after printing.
            e.printStackTrace();
        }
    }

}
