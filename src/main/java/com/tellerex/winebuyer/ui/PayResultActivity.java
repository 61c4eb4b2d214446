package com.tellerex.winebuyer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.util.AppUtil;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;

/**
 * Shows whether a payment succeeded, using the int "state" extra. It also offers retry, help and a
 * phone call on failure.
 */
public class PayResultActivity extends BaseActivity {
    private ImageView mImageView;
    private TextView mPayTv;
    private TextView mSucssTv;
    private TextView mStateTv;
    private TextView mPayHelpTv;
    private TextView mContactTv;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_payresult;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActiviyContextView(R.layout.activity_payresult);
        setTitleText("", "支付完成", R.drawable.ic_common_shortcut, false);
        mPageName = "买家支付结果";
        initView();
        // A missing extra gives 0. Only 1 counts as success, so any other value shows the failure
        // layout.
        int state = getIntent().getIntExtra("state", 0);
        setState(state);
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        showRightWindow(v);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.payResult_payAgainTv:
                // Pay again only closes this screen. PayWayActivity stays open below it after a
                // failure, because it finishes itself only on success.
                finish();
                break;
            case R.id.payResult_sucssTv:
                try {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.MYORDER);
                    // Opens the order tab with childTab 2. finish() keeps the back key from
                    // returning here.
                    intent.putExtra("childTab", 2);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.payResult_payHelpTv:
                Intent webIntent = new Intent(this, JSBrigeWebViewActivity.class)
                        .putExtra("url", AppUrls.getInstance().payHelpUrl);
                startActivity(webIntent);
                break;
            case R.id.payResult_contactTv:
                AppUtil.callPhone(this, getResources().getString(R.string.serviceCall));
                break;
            default:
                break;
        }
    }

    /**
     * The two branches must stay mirror images. Success hides retry, help and contact and shows
     * the order link; failure does the reverse.
     */
    private void setState(int state) {
        if (state == 1) {
            mImageView.setImageResource(R.drawable.ic_common_success);
            mStateTv.setText("支付成功");
            mPayTv.setVisibility(View.GONE);
            mSucssTv.setVisibility(View.VISIBLE);
            mPayHelpTv.setVisibility(View.GONE);
            mContactTv.setVisibility(View.GONE);
        } else {
            mSucssTv.setVisibility(View.GONE);
            mPayTv.setVisibility(View.VISIBLE);

            mStateTv.setText("支付失败");
            mImageView.setImageResource(R.drawable.ic_common_faild);
            mPayHelpTv.setVisibility(View.VISIBLE);
            mContactTv.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mImageView = (ImageView) findViewById(R.id.payResult_iv);
        mStateTv = (TextView) findViewById(R.id.payResult_tv);
        mPayTv = (TextView) findViewById(R.id.payResult_payAgainTv);
        mSucssTv = (TextView) findViewById(R.id.payResult_sucssTv);
        mPayHelpTv = (TextView) findViewById(R.id.payResult_payHelpTv);
        mContactTv = (TextView) findViewById(R.id.payResult_contactTv);
        // The middle phrase is underlined and coloured to look like a link. The whole TextView
        // takes the click.
        mSucssTv.setText(Html.fromHtml("您的订单已支付成功，<font color="
                + getResources().getColor(R.color.green) + "><u>" + "点击这里" + "</u></font>" + "，进入查看订单"));
        mPayTv.setOnClickListener(this);
        mSucssTv.setOnClickListener(this);
        mPayHelpTv.setOnClickListener(this);
        mContactTv.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
