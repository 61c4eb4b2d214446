/*
 * Collects free-text feedback and sends it to the feedback endpoint. initView sets the title bar
 * text and registers this activity as the click listener. onClick then routes each tap: the right
 * title reads the input and calls upData, the left title closes the keyboard and leaves, and the
 * page container opens the keyboard. A response whose "result" is "success" shows a toast, closes
 * the keyboard and finishes the screen.
 */
package com.tellerex.winebuyer.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ToastUtils;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FeedBack extends BaseActivity {
    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;

    @Bind(R.id.baseTitle_rightTv)
    TextView mTitleRightTv;

    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;

    @Bind(R.id.feedback)
    EditText mContentEdt;
    /**
     * A snapshot of the input taken when submit is tapped. It is not trimmed, so only completely
     * empty input is rejected by upData.
     */
    private String content = "";


    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_feedback;
    }

    /**
     * The screen loads nothing when it opens.
     */
    @Override
    protected void loadData() {
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.baseTitle_leftTv:
                // The keyboard is closed before finish, while the edit text still has a window
                // token to hide it from.
                closeKeybord(mContentEdt, FeedBack.this);
                finish();
                break;
            case R.id.baseTitle_rightTv:
                content = mContentEdt.getEditableText().toString();
                upData();
                break;
            case R.id.rel:
                openKeybord(mContentEdt, FeedBack.this);
                break;
            default:
                break;
        }
    }


    /**
     * 初始化控件
     */
    private void initView() {
        mTitleMiddleTv.setText("意见反馈");
        mTitleRightTv.setText("提交");
        mTitleRightTv.setVisibility(View.VISIBLE);
        mTtileLeftTv.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);
        // Tapping anywhere on this container opens the keyboard for the feedback field.
        findViewById(R.id.rel).setOnClickListener(this);
    }

    /**
     * 意见反馈
     */
    private void upData() {
        if ("".equals(content)) {
            ToastUtils.showToastText(FeedBack.this, "您所提交的内容不能为空");
        } else {
            showProgressDialog();
            HttpRequester requester = new HttpRequester();
            requester.params.put("content", content);
            NetworkWorker.getInstance().request(AppUrls.getInstance().feedbackUrl, new NetworkWorker.ICallback() {
                @Override
                public void onSuccess(String code, JSONObject reponseJson) {
                    hideProgressDialog();
                    try {
                        // getString throws when "result" is missing, and the catch only prints it.
                        // Any value other than "success" leaves the screen open with no message.
                        String result = reponseJson.getString("result");
                        if (result.equals("success")) {
                            ToastUtils.showToastText(FeedBack.this, "提交成功");
                            closeKeybord(mContentEdt, FeedBack.this);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int status, String code, String erroMsg, JSONObject reponseJson) {
                    hideProgressDialog();
                    // Shows a fixed retry message rather than the server's erroMsg.
                    ErrorMessageUtils.showErrorToast(FeedBack.this, "提交失败，请重试");
                }
            }, requester);
        }
    }

    /**
     * 打开键盘
     */
    public void openKeybord(EditText mEditText, Context mContext) {
        // Asks to show the keyboard for the field, then toggles forced input.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭键盘
     */
    public void closeKeybord(EditText mEditText, Context mContext) {
        // Hides the keyboard from the window holding the field; flags 0 means no extra hide
        // conditions.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
