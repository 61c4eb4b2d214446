/*
 * Login screen for buyer accounts. A tap on the login button validates the phone number and
 * password and posts them, together with the push registration id, to the customer login URL. A
 * successful response stores the phone, token, IM credentials and region ids in preferences, and
 * getState then opens the page that matches the buyer's review status. Seven quick taps on the
 * title open a dialog that writes one of three host sets to preferences. Two back presses within
 * two seconds exit the app.
 */
package com.tellerex.winebuyer.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.core.framework.net.HttpRequester;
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
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ToastUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Title bar views: the left one is hidden, and the middle one shows the title and also
     * receives the environment-switch taps.
     */
    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;

    @Bind(R.id.login_nameEdt)
    EditText mNameEdt;//手机号码编辑框

    @Bind(R.id.login_passwordEdt)
    EditText mPwEdt;//密码编辑框

    @Bind(R.id.login_registerTv)
    TextView mRegisterTv;//注册

    @Bind(R.id.login_findPwTv)
    TextView mFindPwTv;//找回密码

    @Bind(R.id.login_serviceTv)
    TextView mServiceTv;//客服电话

    @Bind(R.id.login_loginBtn)
    Button mLoginBtn;//登录

    /**
     * Last trimmed inputs, filled in by onClick before login is called.
     */
    private String nameString,pwString;

    /**
     * Posts the delayed reset of the back-press counter; its callbacks are removed on exit.
     */
    private Handler mHandler = new Handler();
    /**
     * Back presses counted inside the current two-second window.
     */
    private int mClickCount = 0 ;

    /**
     * Created on first use and reused for every later switchDialog call.
     */
    private Dialog mSwitchDailog;
    /**
     * Time in milliseconds of the previous title tap, compared with System.currentTimeMillis.
     */
    private double mLastTime = 0.0;
    /**
     * Consecutive title taps, each arriving no more than 2000 ms after the previous one.
     */
    private int mClickedCount = 0 ;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "买家登录";
        initView();
        // Runs after initView, so the counting listener replaces the onClick listener set on the
        // title there; onClick has no title branch anyway.
        switchUrl();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTtileLeftTv.setVisibility(View.GONE);
        mTitleMiddleTv.setText(R.string.title_login);

        // The service number comes from a string resource and is wrapped in HTML so it shows
        // underlined and coloured.
        mServiceTv.setText(Html.fromHtml("客服电话：" + "<font color=#1E90FF><u>" + getResources().getString(R.string.serviceCall) + "</u></font>"));
        mServiceTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
        mFindPwTv.setOnClickListener(this);
        mTitleMiddleTv.setOnClickListener(this);

        // The registration id is fetched only while the static field is empty, and it is later
        // sent as the "jiguang" login parameter.
        if (TextUtils.isEmpty(AppStatic.pushRegistrationId)){
            AppStatic.pushRegistrationId = JPushInterface.getRegistrationID(getApplicationContext());
        }
    }


    @Override
    public void onClick(View v) {
        // Checks run in order (empty name, phone format, empty password, length), and the first
        // failure shows a toast and stops.
        if (v == mLoginBtn){
            nameString = mNameEdt.getText().toString().trim();
            if (TextUtils.isEmpty(nameString)){
                ToastUtils.showToastResId(this, R.string.empty_name);
            }else if (!AppUtil.isMobileNumber(nameString)){
                ToastUtils.showToastText(this, "手机号码格式错误");
            }else {
                pwString = mPwEdt.getText().toString().trim();
                if (TextUtils.isEmpty(pwString)){
                    ToastUtils.showToastResId(this, R.string.empty_password);
                }else if(pwString.length()<6||pwString.length()>15){
                    ToastUtils.showToastResId(this,R.string.empty_wrong);
                }else {
                    // The keyboard is hidden only when the inherited input manager exists.
                    if (manager!=null){
                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    login(nameString, pwString);
                }
            }
        }else if(v == mRegisterTv){
            startActivity(new Intent(this, RegisterActivity.class));
        }else if (v == mFindPwTv){
            // Started with request code 2.
            startActivityForResult(new Intent(this, FindPasswordActivity.class), 2);
        }else if(v == mServiceTv){
            AppUtil.callPhone(this, getResources().getString(R.string.serviceCall));
        }
    }

    /**
     * 登录
     */
    private void login(final String name,String password ) {
        // Both callbacks hide this dialog again.
        showProgressDialog();
        HttpRequester request = new HttpRequester();
        // These flags mark the request as a buyer login, not a seller login.
        request.params.put("is_buyer", "1");
        request.params.put("is_seller", "0");
        request.params.put("mobile", name);
        request.params.put("password", password);
        request.params.put("jiguang", AppStatic.pushRegistrationId);

        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().setCustomerLoginUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject responseResult) {
                try {
                    hideProgressDialog();
                    // The phone is stored before any field of the response is checked.
                    PreferencesUtils.putString("buyer_phone", name);

                    // The token and the logged-in flag are saved only when customer has a "buyer"
                    // key and a non-null token. A missing "customer" object throws here, and the
                    // catch below skips every later step.
                    if (responseResult.getJSONObject("customer").has("buyer")&& !responseResult.getJSONObject("customer").isNull("token")){
                        PreferencesUtils.putString("buyer_token", responseResult.getJSONObject("customer").getString("token"));
                        PreferencesUtils.putBoolean(AppStatic.loginKey, true);
                    }
                    if (responseResult.getJSONObject("info").has("im_username")&&!(responseResult.getJSONObject("info").isNull("im_username"))){
                        PreferencesUtils.putString(AppStatic.imUserNameKey, responseResult.getJSONObject("info").getString("im_username"));
                        // im_pwd is read with getString, so if it is absent the call throws and
                        // the remaining steps are skipped.
                        PreferencesUtils.putString(AppStatic.imPasswordKey, responseResult.getJSONObject("info").getString("im_pwd"));
                    }

                    if (responseResult.getJSONObject("info").has("region_ids")&&!(responseResult.getJSONObject("info").isNull("region_ids"))){
                        Gson gson =new Gson();
                        // Gson turns the JSON array into a list of strings, and the set then drops
                        // duplicates; for example ["3","5","3"] is stored as {"3","5"}. An empty
                        // list leaves the previously stored set untouched.
                        List<String> mRegion= gson.fromJson( responseResult.getJSONObject("info").getJSONArray("region_ids").toString(), new TypeToken<List<String>>() {}.getType());
                        if (mRegion!=null&&mRegion.size()>0){
                            Set<String> selectRegionId = new HashSet<String>();
                            for (int i = 0; i <mRegion.size() ; i++) {
                                selectRegionId.add(mRegion.get(i));
                            }
                            PreferencesUtils.putStringSet(AppStatic.customerRegionKey, selectRegionId);
                        }
                    }
                    // Navigation happens only when buyer is present and non-null; otherwise the
                    // user stays on this screen with the dialog already hidden.
                    if (responseResult.getJSONObject("customer").has("buyer")&&!(responseResult.getJSONObject("customer").isNull("buyer"))){
                        JSONObject customer = responseResult.getJSONObject("customer");
                        getState(customer.getJSONObject("buyer").getString("review_status"),customer.getJSONObject("buyer"));
                    }
                } catch (Exception e) {
                    // Any parse failure is only logged; the progress dialog was hidden at the
                    // start of the try block.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int failCode, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                // The server's message is shown as it arrives.
                ErrorMessageUtils.showErrorToast(LoginActivity.this, erroMsg);
            }
        }, request);
    }

    /**
     * 根据用户的审核状态跳转对应页面
     */
    private void getState(String mReviewStatus,JSONObject buyerJsonObject) {
        hideProgressDialog();
        // An empty or unrecognised status opens nothing.
        if (!TextUtils.isEmpty(mReviewStatus)){
            //on_hold(待完善信息):跳转完善信息页面
            if ("on_hold".equals(mReviewStatus)){
                startActivity(new Intent(this, PerfectInformationAcivity.class));
                //pending(审核中):跳转审核状态页面
            }else if ("pending".equals(mReviewStatus)){
                startActivity(new Intent(this, AuditStateActivity.class).putExtra("auditState", 0));
                // denied(未通过):带上备注跳转审核状态页面
            }else if ("denied".equals(mReviewStatus)){
                try {
                    // The denial note is passed on if the buyer object has one, and otherwise an
                    // empty string is passed.
                    startActivity(new Intent(this, AuditStateActivity.class).putExtra("auditState", 1).putExtra("note", buyerJsonObject.has("note") ? buyerJsonObject.getString("note") : ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if ("approve".equals(mReviewStatus)){
                // Only the approved state finishes this activity; the other states leave login on
                // the back stack.
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }


    /**
     * 2秒内连续点击标题7次弹出环境切换对话框
     */
    private void switchUrl() {
        mTitleMiddleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A gap of more than 2000 ms restarts the count. For example, taps at 0, 500, 1000
                // … 3000 ms reach 7 and open the dialog. The count keeps rising after 7, so
                // further taps reopen the dialog only after a gap resets it.
                if (System.currentTimeMillis() - mLastTime > 2000.0) {
                    mClickedCount = 0;
                }
                mLastTime = System.currentTimeMillis();
                mClickedCount++;
                if (mClickedCount == 7) {
                    switchDialog();
                }
            }
        });
    }

    /**
     * 正式环境与测试环境的切换
     */
    @SuppressLint("InflateParams")
    private void switchDialog() {
        // The view and its listeners are built once; later calls only show the existing dialog.
        if (mSwitchDailog == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View mStichView = inflater.inflate(R.layout.dialog_switch_url, null);
            mStichView.findViewById(R.id.formal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each option writes four preferences (payment notify URL, API host, wap host
                    // and the IM library's URL key), dismisses the dialog and calls
                    // finishAllActivities. The toast shows the current apiPrefix, which is not
                    // among the values written.
                    PreferencesUtils.putString("alipay", AppUrls.getInstance().alipayNotifyUrl);
                    PreferencesUtils.putString(AppUrls.getInstance().customHostKey, AppUrls.getInstance().apiHost);
                    PreferencesUtils.putString(AppUrls.getInstance().wapBuyerUrlKey, AppUrls.getInstance().mobileHost);
                    PreferencesUtils.putString(com.hyphenate.easeui.common.AppUrls.getInstance().Url, AppUrls.getInstance().apiUrl);
                    ToastUtils.showToastText(LoginActivity.this, "正式环境:"+AppUrls.getInstance().apiPrefix);
                    mSwitchDailog.dismiss();
                    BuyerApplication.getInstance().finishAllActivities();
                }
            });
            // Same four keys as the formal option, filled with the beta values.
            mStichView.findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferencesUtils.putString("alipay", AppUrls.getInstance().betaAlipayNotifyUrl);
                    PreferencesUtils.putString(AppUrls.getInstance().customHostKey, AppUrls.getInstance().betaApiHost);
                    PreferencesUtils.putString(AppUrls.getInstance().wapBuyerUrlKey, AppUrls.getInstance().betaMobileHost);
                    PreferencesUtils.putString(com.hyphenate.easeui.common.AppUrls.getInstance().Url, AppUrls.getInstance().betaApiUrl);
                    ToastUtils.showToastText(LoginActivity.this, "测试环境:"+AppUrls.getInstance().apiPrefix);
                    mSwitchDailog.dismiss();
                    BuyerApplication.getInstance().finishAllActivities();
                }
            });
            // Same four keys, filled with the pre-release values; note that the wap key uses
            // preWapHost.
            mStichView.findViewById(R.id.preFormal).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferencesUtils.putString("alipay", AppUrls.getInstance().preAlipayNotifyUrl);
                    PreferencesUtils.putString(AppUrls.getInstance().customHostKey, AppUrls.getInstance().preApiHost);
                    PreferencesUtils.putString(AppUrls.getInstance().wapBuyerUrlKey, AppUrls.getInstance().preWapHost);
                    PreferencesUtils.putString(com.hyphenate.easeui.common.AppUrls.getInstance().Url, AppUrls.getInstance().preApiUrl);
                    ToastUtils.showToastText(LoginActivity.this, "预发布环境:"+AppUrls.getInstance().apiPrefix);
                    mSwitchDailog.dismiss();
                    BuyerApplication.getInstance().finishAllActivities();
                }
            });
            // Closes the dialog without writing anything.
            mStichView.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSwitchDailog.dismiss();
                }
            });
            mSwitchDailog = DialogUtil.createDialog(this, mStichView);
            mSwitchDailog.show();
        } else {
            mSwitchDailog.show();
        }
    }


    @Override
    public void onBackPressed() {
        // The counter is post-incremented: the first press sees 0, shows the toast and schedules a
        // reset after 2000 ms. A second press before the reset sees 1 and exits.
        if (mClickCount++ < 1) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.back_buyer), Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mClickCount = 0;
                }
            }, 2000);
        } else {
            // The pending reset is cancelled before the app exits.
            mHandler.removeCallbacksAndMessages(null);
            BuyerApplication.getInstance().finishAllActivities(); // 退出应用
            super.onBackPressed();
        }
    }

}
