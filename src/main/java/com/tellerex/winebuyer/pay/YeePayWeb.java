package com.tellerex.winebuyer.pay;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.ui.PayResultActivity;

/**
 * Shows the YeePay page of the "payUrl" extra. The page answers unpaid (its billing service
 * cannot be had here), so leaving it opens the failure result, as PayWayActivity does for an
 * unpaid answer.
 */
public class YeePayWeb extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "买家易宝支付";
        setActiviyContextView(R.layout.sdk_activity_yeepay);
        setTitleText("", getString(R.string.sdk_payway_yeepay), 0, true);
        WebView webView = (WebView) findViewById(R.id.sdk_yeepay_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("payUrl"));
        mLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
    }

    /**
     * Leaving the page (back key or title back) reports it unpaid.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, PayResultActivity.class).putExtra("state", 0));
        super.onBackPressed();
    }
}
