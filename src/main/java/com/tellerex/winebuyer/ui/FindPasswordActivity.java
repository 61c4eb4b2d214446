/*
 * Runs the buyer's password reset screen on the shared register layout. It hides the invite-code
 * and agreement sections and relabels the button as submit, then onClick handles two taps. A tap
 * on the code text validates the phone and calls getCode, whose listener starts or stops a
 * 60-second TimeCount that disables the text and shows the seconds left. A tap on submit validates
 * phone, code and both passwords, and findPassword posts them and finishes the activity on
 * success. The countdown and its ticks share the time field, and onDestroy cancels the timer.
 */
package com.tellerex.winebuyer.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.AppUtil;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.listener.VarifyCodeListener;
import com.tellerex.winebuyer.util.ToastUtils;
import com.tellerex.winebuyer.util.UIUtil;

import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity {

    /**
     * initView calls methods on both title views, so they must be bound before initViewsAndEvents
     * runs.
     */
    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;
    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;
    private EditText mPhoneEdt;
    private EditText mVarifyCodeEdt;
    private EditText mPwEdt;
    private EditText mConfirmPwEdt;
    private TextView mGetCodeTv;
    private Button mRegisterBtn;
    private LinearLayout mInvateLayout;
    private RelativeLayout mXieyiLayout;
    //设置60倒计时
    private int time = 60;
    /**
     * Created once in initViewsAndEvents with 60000 ms in total and a 1000 ms interval. onDestroy
     * sets it to null, which is why the getCode callbacks check it first.
     */
    private TimeCount timeCount;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "买家忘记密码";
        initView();
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The phone is trimmed, then checked in order for empty, format, network and a repeated
        // tap. The first check that fails ends the click, and no request is sent.
        if (v == mGetCodeTv) {//获取验证码
            String phone = mPhoneEdt.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToastResId(this, R.string.empty_name);
                return;
            }
            if (!AppUtil.isMobileNumber(phone)) {
                ToastUtils.showToast(this, "手机号码格式错误", 1500);
                return;
            }

            if (!NetWorkUtil.isNetworkAvailable(this)) {
                ToastUtils.showToastResId(this, R.string.network_not_connected);
                return;
            }
            //防止重复点击
            if (UIUtil.isFastDoubleClick())
                return;

            getCode(phone);

        } else if (v == mRegisterBtn) {//提交
            // Fields are read as typed, without trimming, and each empty one stops the submit with
            // its own message.
            String phone = mPhoneEdt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToastResId(this, R.string.empty_name);
                return;
            }
            String varifyCode = mVarifyCodeEdt.getText().toString();
            if (TextUtils.isEmpty(varifyCode)) {
                ToastUtils.showToastResId(this, R.string.empty_varifyCode);
                return;
            }
            String pw = mPwEdt.getText().toString();
            if (TextUtils.isEmpty(pw)) {
                ToastUtils.showToastResId(this, R.string.empty_password);
                return;
            }
            // Accepts 6 to 15 characters inclusive, so a 5-character or a 16-character password is
            // rejected.
            if (pw.length() < 6 || pw.length() > 15) {
                ToastUtils.showToastResId(this, R.string.empty_wrong);
                return;
            }
            String pwConfirm = mConfirmPwEdt.getText().toString();
            // An empty confirmation fails here like a mismatch and shows the same message.
            if (TextUtils.isEmpty(pwConfirm) || !pw.equals(pwConfirm)) {
                ToastUtils.showToastResId(this, R.string.erro_confrim_passwrd);
                return;
            }
            findPassword(phone, varifyCode, pw, pwConfirm);
        }
    }

    /**
     * 提交修改密码
     */
    private void findPassword(String phone, String varifyCode, String pw,
                              String pwConfirm) {
        // The progress dialog stays up until a callback hides it, so both onSuccess and onFail
        // call hideProgressDialog first.
        showProgressDialog();
        HttpRequester requester = new HttpRequester();
        requester.params.put("valid_code", varifyCode);
        requester.params.put("mobile", phone);
        requester.params.put("password", pw);
        requester.params.put("repwd", pwConfirm);

        // Fixed flags sent with every reset request: buyer as 1 and seller as 0.
        requester.params.put("buyer", "1");
        requester.params.put("seller", "0");

        NetworkWorker.getInstance().request(AppUrls.getInstance().findPasswordUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                ToastUtils.showToastResId(FindPasswordActivity.this,
                        R.string.success_change_pw);
                finish();
            }

            @Override
            public void onFail(int status, String code, String erroMsg,
                               JSONObject customerObj) {
                hideProgressDialog();
                // The server's error text is shown as given, and the activity stays open so the
                // user can correct the input and submit again.
                ToastUtils.showToastText(FindPasswordActivity.this, erroMsg);
            }
        }, requester);
    }

    private void initView() {
        mTtileLeftTv.setOnClickListener(this);
        mTitleMiddleTv.setText(R.string.findoutpassword);
        // The views are found by ID in the shared registration layout. The invite-code and
        // agreement sections are hidden below because nothing in this class reads them.
        mPhoneEdt = (EditText) findViewById(R.id.register_phoneEdt);
        mVarifyCodeEdt = (EditText) findViewById(R.id.register_VarifyEdt);
        mPwEdt = (EditText) findViewById(R.id.register_passwordEdt);
        mConfirmPwEdt = (EditText) findViewById(R.id.register_confirmPasswordEdt);
        mGetCodeTv = (TextView) findViewById(R.id.register_getCodeTv);
        mRegisterBtn = (Button) findViewById(R.id.register_registerBtn);
        mXieyiLayout = (RelativeLayout) findViewById(R.id.register_xieyiLayout);
        mInvateLayout = (LinearLayout) findViewById(R.id.register_invateCodeLayout);

        mRegisterBtn.setText(getResources().getString(R.string.submit));
        mInvateLayout.setVisibility(View.GONE);
        mXieyiLayout.setVisibility(View.GONE);

        mGetCodeTv.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);

    }

    /**
     * 获取验证码
     *
     * @param phone 手机号码
     */
    private void getCode(String phone) {
        // The callbacks drive timeCount: onGetCodeClick starts the countdown, and
        // onCountdownFinished cancels it and resets time to 60. Both do nothing once onDestroy has
        // cleared timeCount.
        AppStatic.sendVerifyCode(this, phone, "forgotpassword",
                new VarifyCodeListener() {


                    @Override
                    public void onGetCodeClick() {
                        if (null != timeCount)
                            timeCount.start();
                    }

                    @Override
                    public void onCountdownFinished() {
                        if (null != timeCount) {
                            timeCount.cancel();
                            time = 60;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls on the destroyed views. Clearing the
        // field makes the getCode callbacks skip the timer.
        try {
            if (null != timeCount) {
                timeCount.cancel();
                timeCount = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts down with the time field: each tick shows the current value and then decrements it.
     * The first tick shows 60 and leaves time at 59, and the code text stays disabled while ticks
     * run.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            try {
                if (null != mGetCodeTv) {
                    mGetCodeTv.setEnabled(true);
                    mGetCodeTv.setText("点击获取验证码");
                }
                time = 60;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if (null != mGetCodeTv) {
                    mGetCodeTv.setEnabled(false);
                    mGetCodeTv.setText("重新发送（" + time + "）");
                }
                time--;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
