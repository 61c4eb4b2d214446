/*
 * Runs the buyer sign-up screen: it validates the phone, verification code, password, confirmation
 * and invite code, requests a code and posts the registration. A click on the get-code view that
 * passes its checks goes to getCode, whose listener starts the TimeCount countdown; TimeCount and
 * that listener share the time counter shown on the resend view. A successful register call stores
 * the phone, token, login flag and IM credentials in preferences before opening
 * PerfectInformationAcivity. initViewsAndEvents must run before any click, since it attaches the
 * listeners and creates the timer.
 */
package com.tellerex.winebuyer.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.AppUtil;
import com.core.framework.util.LogUtil;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.listener.VarifyCodeListener;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ToastUtils;
import com.tellerex.winebuyer.util.UIUtil;

import org.json.JSONObject;

/**
 * 注册
 *
 */
public class RegisterActivity extends BaseActivity {

    /**
     * 返回
     */
    @Bind(R.id.baseTitle_leftTv)
    TextView baseTitleLeftTv;
    /**
     * 标题
     */
    @Bind(R.id.baseTitle_milddleTv)
    TextView baseTitleMilddleTv;
    /**
     * 手机号
     */
    @Bind(R.id.register_phoneEdt)
    EditText mPhoneEdt;
    /**
     * 验证码
     */
    @Bind(R.id.register_VarifyEdt)
    EditText mVarifyCodeEdt;
    /**
     * 密码
     */
    @Bind(R.id.register_passwordEdt)
    EditText mPwEdt;
    /**
     * 确认密码
     */
    @Bind(R.id.register_confirmPasswordEdt)
    EditText mConfirmPwEdt;
    /**
     * 邀请码
     */
    @Bind(R.id.register_invateCodeEdt)
    EditText mInvateCodeEdt;
    /**
     * 协议
     */
    @Bind(R.id.register_checkBox)
    CheckBox mCheckBox;
    /**
     * 协议
     */
    @Bind(R.id.register_xieyiTv)
    TextView mXieyiTv;
    /**
     * 获取验证码
     */
    @Bind(R.id.register_getCodeTv)
    TextView mGetCodeTv;
    /**
     * 客服电话
     */
    @Bind(R.id.register_serviceTv)
    TextView mServiceTv;
    /**
     * 注册
     */
    @Bind(R.id.register_registerBtn)
    Button mRegisterBtn;

    /**
     * 计时器
     */
    private TimeCount timeCount;
    /**
     * Seconds shown on the resend label. onTick prints it and then decrements it, and both
     * onFinish and the countdown-finished callback put it back to 60, so each countdown starts
     * from 60 again. It counts ticks rather than reading millisUntilFinished.
     */
    private int time = 60;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "买家注册";
        initView();
        // A 60 000 ms countdown with 1 000 ms ticks, matching the starting value of time; it is
        // created once and reused by every start.
        timeCount = new TimeCount(60 * 1000, 1000);
        // The push registration id is fetched only when none is cached yet, and is later sent as
        // the jiguang parameter of the register request.
        if(TextUtils.isEmpty(AppStatic.pushRegistrationId)){
            AppStatic.pushRegistrationId = JPushInterface.getRegistrationID(getApplicationContext());
        }
        LogUtil.log("jpush_registerId---->>>>"+AppStatic.pushRegistrationId);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    private void getCode(String phone){
        // The "register" argument marks the code's purpose. The listener starts the countdown on
        // onGetCodeClick, and on onCountdownFinished it cancels it and resets time. The null
        // checks cover callbacks that arrive after onDestroy has cleared timeCount.
        AppStatic.sendVerifyCode(this, phone, "register", new VarifyCodeListener() {
            @Override
            public void onGetCodeClick() {
                if (timeCount != null) {
                    timeCount.start();
                }
            }
            @Override
            public void onCountdownFinished() {
                if (timeCount != null) {
                    timeCount.cancel();
                    time = 60;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == baseTitleLeftTv) {
            finish();
        } else if (v == mGetCodeTv) {
            String phone = mPhoneEdt.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToastResId(this, R.string.empty_name);
            } else {
                // Only a non-empty number that AppUtil accepts as mobile reaches the network
                // check; empty input and a bad format each show their own toast and stop.
                if (!AppUtil.isMobileNumber(phone)) {
                    ToastUtils.showToast(this, "手机号码格式错误", 1500);
                } else {
                    if(manager!=null){
                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    if (NetWorkUtil.isNetworkAvailable(this)) {
                        // isFastDoubleClick drops a second tap made in quick succession, so only
                        // one code request is sent.
                        if(!UIUtil.isFastDoubleClick()){
                            getCode(phone);
                        }
                    } else {
                        ToastUtils.showToastResId(this, R.string.network_not_connected);
                    }
                }
            }
        } else if (v == mXieyiTv) {
            startActivity(new Intent(this, JSBrigeWebViewActivity.class)
                    .putExtra("url", AppUrls.getInstance().agreementUrl));
        } else if (v == mRegisterBtn) {
            // Fields are checked in screen order, and the first failure shows its toast and stops,
            // so only one message appears per tap. Every field except the verification code is
            // trimmed before it is checked.
            String phone = mPhoneEdt.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToastResId(this, R.string.empty_name);
            } else {
                String varifyCode = mVarifyCodeEdt.getText().toString();
                if (TextUtils.isEmpty(varifyCode)) {
                    ToastUtils.showToastResId(this, R.string.empty_varifyCode);
                } else {
                    String pw = mPwEdt.getText().toString().trim();
                    if (TextUtils.isEmpty(pw)) {
                        ToastUtils.showToastResId(this, R.string.empty_password);
                    } else {
                        // Accepted lengths are 6 to 15 inclusive after trimming: a 5-character
                        // password is rejected, 6 and 15 pass, and 16 is rejected.
                        if(pw.length()<6 || pw.length()>15){
                            ToastUtils.showToastResId(this, R.string.empty_wrong);
                        } else {
                            String pwConfirm = mConfirmPwEdt.getText().toString().trim();
                            // The confirmation must equal the trimmed password exactly; an empty
                            // confirmation fails even when the password itself passes.
                            if (TextUtils.isEmpty(pwConfirm) || !pw.equals(pwConfirm)) {
                                ToastUtils.showToastResId(this, R.string.erro_confrim_passwrd);
                            } else {
                                String invateCode = mInvateCodeEdt.getText().toString().trim();
                                    if (TextUtils.isEmpty(invateCode)) {
                                        ToastUtils.showToastResId(this, R.string.empty_invateCode);
                                    } else {
                                        // The agreement box is checked here as well as through the
                                        // button's clickability, which initView sets.
                                        if (!mCheckBox.isChecked()) {
                                            ToastUtils.showToastResId(this, R.string.check_xieyi);
                                        } else {
                                            // The keyboard is hidden before register opens its
                                            // progress dialog.
                                            if(manager!=null){
                                                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                            }
                                            register(phone, pw, pwConfirm, varifyCode, invateCode);
                                        }
                                    }
                            }
                        }
                    }
                }
            }
        }else if(v == mServiceTv){
            //电话咨询
            AppUtil.callPhone(this,getResources().getString(R.string.serviceCall));
        }
    }

    /**
     * 注册
     */
    private void register(final String phone, String pw, String pwConfirm, String varifyCode, String invateCode) {
        // The dialog is hidden at the start of both onSuccess and onFail, so every reply closes
        // it.
        showProgressDialog();
        HttpRequester requester = new HttpRequester();
        requester.params.put("invite_code", invateCode);
        requester.params.put("valid_code", varifyCode);
        // These fixed flags register the account as a buyer and not a seller.
        requester.params.put("is_buyer", "1");
        requester.params.put("is_seller", "0");
        requester.params.put("mobile", phone);
        requester.params.put("password", pw);
        requester.params.put("repwd", pwConfirm);
        requester.params.put("jiguang", AppStatic.pushRegistrationId);
        NetworkWorker.getInstance().request(AppUrls.getInstance().addCustomerUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject jsonObject) {
                // A missing customer or info object makes getJSONObject throw, which skips the
                // remaining stores; the catch still lets the code below open the next screen.
                try {
                    hideProgressDialog();
                    PreferencesUtils.putString("buyer_phone", phone);
                    // The token is stored only when the customer object has a buyer key and a
                    // non-null token. The login flag below is set only if this lookup did not
                    // throw.
                    if(jsonObject.getJSONObject("customer").has("buyer")){
                        if(!jsonObject.getJSONObject("customer").isNull("token")){
                            PreferencesUtils.putString("buyer_token", jsonObject.getJSONObject("customer").getString("token"));
                        }
                    }
                    PreferencesUtils.putBoolean(AppStatic.loginKey, true);
                    // IM credentials are saved and an IM login is started only when info carries a
                    // non-null im_username. If im_pwd is then missing, getString throws after the
                    // username is already saved, and loginIm is skipped.
                    if(jsonObject.getJSONObject("info").has("im_username")){
                        if(!jsonObject.getJSONObject("info").isNull("im_username")){
                            PreferencesUtils.putString(AppStatic.imUserNameKey, jsonObject.getJSONObject("info").getString("im_username"));
                            PreferencesUtils.putString(AppStatic.imPasswordKey, jsonObject.getJSONObject("info").getString("im_pwd"));
                            AppStatic.loginIm(RegisterActivity.this);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Navigation sits after the try block, so any successful reply opens
                // PerfectInformationAcivity even if parsing the response failed.
                Intent intent = new Intent(RegisterActivity.this, PerfectInformationAcivity.class);
                startActivity(intent);
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject jsonObject) {
                hideProgressDialog();
                // The server's message is passed to ErrorMessageUtils for the toast; status and
                // the JSON body are not used.
                ErrorMessageUtils.showErrorToast(RegisterActivity.this, erroMsg);
            }
        }, requester);
    }

    private void initView() {
        baseTitleLeftTv.setOnClickListener(this);
        baseTitleMilddleTv.setText(R.string.title_register);
        // Html.fromHtml renders the service number from resources in blue and underlined after the
        // label. Tapping it dials the same resource string.
        mServiceTv.setText(Html.fromHtml("客服电话："
                + "<font color=#1E90FF>" + "<u>" + getResources().getString(R.string.serviceCall) + "</u>" + "</font>"));
        mServiceTv.setOnClickListener(this);
        mGetCodeTv.setOnClickListener(this);
        mXieyiTv.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Button colour and clickability follow the agreement box. This runs only on a
                // change, so the layout decides the button's state until the first toggle.
                if (isChecked) {
                    mRegisterBtn.setBackgroundColor(getResources().getColor(R.color.green));
                    mRegisterBtn.setClickable(true);
                } else {
                    mRegisterBtn.setBackgroundColor(getResources().getColor(R.color.gray));
                    mRegisterBtn.setClickable(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from updating the label after the activity is gone. Nulling
        // the field makes the null checks in the getCode listener skip later calls.
        try {
            if (timeCount != null) {
                timeCount.cancel();
                timeCount = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * <br/>内部类<br/> 倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            try {
                // Re-enables the view so a new code can be requested, and resets time for the next
                // countdown.
                if (mGetCodeTv != null) {
                    mGetCodeTv.setEnabled(true);
                    mGetCodeTv.setText("点击获取验证码");
                }
                time = 60;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if (mGetCodeTv != null) {
                    // Each tick keeps the view disabled and shows the current seconds before
                    // decrementing, so the first tick after start shows 60 and the next shows 59.
                    mGetCodeTv.setEnabled(false);
                    mGetCodeTv.setText("重新发送（" + time + "）");
                }
                time--;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
