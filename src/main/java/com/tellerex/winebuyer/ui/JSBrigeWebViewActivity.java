/*
 * Shows the page named by the "url" intent extra inside a JS-bridge web view, sending a token and
 * two client headers with the request. A title bar follows the page title, and a progress bar
 * follows loading. Bridge handlers registered through JsBrigeHelper feed page events back to this
 * activity. Progress and title events update the bars, and an add-to-cart result posts to the cart
 * URL. An address request opens the receiver list for request code 5, and the chosen receiver goes
 * back to the page as JSON through the stored callback. Back and the left title button step back
 * through web history and, once it is empty, close the screen or jump to the main screen.
 */
package com.tellerex.winebuyer.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.core.framework.app.MyApplication;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.LogUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tellerex.winebuyer.BuyerApplication;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.listener.JsBrigeCallBacktListener;
import com.tellerex.winebuyer.model.ReceiverInfo;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.JsBrigeHelper;
import com.tellerex.winebuyer.util.ShoppingCartHelper;
import com.tellerex.winebuyer.util.UIUtil;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JSBrigeWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays empty when no "url" extra is given, and the agreement check on closing then reads this
     * empty string.
     */
    private String urlString = "";
    @Bind(R.id.webView)
    BridgeWebView webView;
    @Bind(R.id.progressbarcontainer)
    RelativeLayout progressbarcontainer;
    private ProgressBar progressbar;
    @Bind(R.id.base_titleLayout)
    RelativeLayout base_titleLayout;
    @Bind(R.id.baseTitle_leftTv)
    TextView mLeftTv;
    @Bind(R.id.baseTitle_closetTv)
    TextView mClose;
    @Bind(R.id.baseTitle_milddleTv)
    TextView milddleTv;
    /**
     * JSON of the receiver picked most recently, kept after it is sent to the page.
     */
    private String addressJson;
    /**
     * Set by onJsCallback when the page asks for an address, and answered in onActivityResult
     * under request code 5.
     */
    private CallBackFunction callBackFunction;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_jsbrige_webview;
    }

    @Override
    protected void initViewsAndEvents() {
        // Creates the bar before handlers are registered and the page loads, so page-start and
        // progress callbacks find a bar to show.
        initProgressBar();
        if (getIntent().hasExtra("url")) {
            urlString = getIntent().getStringExtra("url");
        }
        // Handlers are registered before the load starts so the first page can already call them.
        registerHandler();
        loadUrl(urlString);
        mClose.setOnClickListener(this);
        mLeftTv.setOnClickListener(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Back is always consumed here and never reaches super, so it steps through web history first
     * and otherwise goes through the finish-or-main logic.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isMatch;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                handleWebViewGoBack();
                isMatch = true;
                break;
            }
            default: {
                isMatch = super.onKeyDown(keyCode, event);
                break;
            }
        }

        return isMatch;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title button acts like the back key, while the close button skips web
            // history and leaves at once.
            case R.id.baseTitle_leftTv:
                handleWebViewGoBack();
                break;
            case R.id.baseTitle_closetTv:
                handleFinishOrJumpToMain();
                break;
        }
    }

    /**
     * Goes back one web page while history exists, and otherwise leaves the screen.
     */
    private void handleWebViewGoBack() {
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            handleFinishOrJumpToMain();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled; a cancelled receiver list leaves the page without
        // an answer.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 5:
                    // The receiver list returns its choice as a serialized "Receiver" extra, and a
                    // null choice sends nothing to the page.
                    ReceiverInfo receiverInfo = (ReceiverInfo) data.getSerializableExtra("Receiver");
                    if (null != receiverInfo) {
                        addressJson = JSON.toJSONString(receiverInfo);
                        LogUtil.debug("addressJson--" + addressJson);
                        // Hands the JSON to the bridge callback stored when the page asked for an
                        // address.
                        callBackFunction.onCallBack(addressJson);
                    }
                    break;
            }
        }
    }

    /**
     * 处理完成或者是跳转至主界面
     */
    private void handleFinishOrJumpToMain() {
        try {
            // Looks MainActivity up among the activities the application tracks, and a null result
            // means the main screen is not open.
            boolean isMainOpen = BuyerApplication.getInstance2().findActivity(MainActivity.class) == null ? false : true;
            if (isMainOpen) {
                // With the main screen already underneath, finishing is enough to return to it.
                finish();
                LogUtil.debug("结束当前wab页");
            } else if (urlString.contains("agreement?role=buyer")) {
                LogUtil.debug("从注册协议过来");
                finish();
            } else {
                LogUtil.debug("跳转到首页");
                // Without a main screen to return to, one is started first so the app is not left
                // with no screen.
                Intent i = new Intent(this, MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity in its task instead
                // of stacking a second one.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("InflateParams")
    private void initProgressBar() {
        // Newer SDKs get an inflated bar with a smooth indeterminate drawable. Older ones get a
        // plain horizontal bar, 6 dp high with a maximum of 100, that shows the real percentage.
        if (BuyerApplication.getInstance2().getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            View pbrl = getLayoutInflater().inflate(R.layout.webviewprogressbar, null);
            progressbar = (ProgressBar) pbrl.findViewById(R.id.pb);
            progressbar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(this)
                    .interpolator(new AccelerateInterpolator()).build());
            progressbarcontainer.addView(pbrl);
        } else {
            progressbar = new ProgressBar(this, null,
                    android.R.attr.progressBarStyleHorizontal);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(this, 6));
            progressbar.setLayoutParams(lp);
            progressbarcontainer.addView(progressbar);
            progressbar.setMax(100);
        }
        // Hidden until a page starts loading.
        progressbar.setVisibility(View.GONE);
    }

    @SuppressWarnings({"ConstantConditions", "deprecation"})
    private void loadUrl(String url) {
        // Sized for the three headers added below.
        Map<String, String> additionalHttpHeaders = new HashMap<String, String>(3);
        // The token, source and role headers go with this load request.
        additionalHttpHeaders.put("TOKENID", MyApplication.getInstance().getToken());
        additionalHttpHeaders.put("REQSOURCE", "android");
        additionalHttpHeaders.put("CLIENTROLE", "buyer");
        webView.loadUrl(urlString, additionalHttpHeaders);
        // Logs only the header names, so the token value stays out of the log.
        LogUtil.debug("additionalHttpHeaders:" + additionalHttpHeaders.keySet());
    }

    private void registerHandler() {
        // Without a web view no handlers are registered, and the page gets no bridge callbacks.
        if (null != webView) {
            JsBrigeHelper jsBrigeHelper = new JsBrigeHelper(this, webView, new JsBrigeCallBacktListener() {

                @Override
                public void onPageStartedWithIcon(WebView view, String url, Bitmap favicon) {
                    if (null != progressbar) {
                        progressbar.setVisibility(View.VISIBLE);
                        // The old-style determinate bar starts at 1 so it is visible right away
                        // rather than empty.
                        if (BuyerApplication.getInstance2().getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
                            progressbar.setProgress(1);
                        }
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (null != progressbar) {
                        progressbar.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    LogUtil.error("errorCode：" + errorCode);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (!TextUtils.isEmpty(title) && null != milddleTv) {
                        milddleTv.setText(title);
                        milddleTv.setSelected(true);
                    }
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (null != progressbar) {
                        // Both ends of loading hide the bar. At 45, for example, it shows, and on
                        // old SDKs it is set to 45.
                        if (newProgress == 100 || newProgress == 0) {
                            progressbar.setVisibility(View.GONE);
                        } else {
                            progressbar.setVisibility(View.VISIBLE);
                            if (BuyerApplication.getInstance2().getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
                                progressbar.setProgress(newProgress);
                            }

                        }
                    }

                }

                @Override
                public void onResult(int count, String store_product_id) {
                    // The count is sent as a string because the cart request takes the quantity as
                    // a request parameter.
                    onAddtoCart(count + "", store_product_id);
                }

                @Override
                public void onJsCallback(CallBackFunction function) {
                    callBackFunction = function;
                    // Request code 5 is the one onActivityResult handles. The callback is stored
                    // first so the result has somewhere to go.
                    startActivityForResult(new Intent(JSBrigeWebViewActivity.this, ReceiverListActivity.class).putExtra("isFinish", true), 5);
                    LogUtil.error("chooseAddressAction:callBackFunction:" + callBackFunction);
                }
            });

            jsBrigeHelper.registerHandlers();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            // Releases the web view's resources once the activity is destroyed.
            webView.destroy();
        }
    }

    private void onAddtoCart(String qty, String store_product_id) {
        // Without a network only a toast is shown, and no request or progress dialog starts.
        if (!NetWorkUtil.isNetworkAvailable(this) || null == this) {
            ErrorMessageUtils.showErrorToast(this, R.string.network_not_connected);
            return;
        }

        // The dialog shown here is hidden in both the success and the failure callback.
        this.showProgressDialog();
        HttpRequester requester = new HttpRequester();
        requester.params.put("qty", qty);
        requester.params.put("store_product_id", store_product_id);
        NetworkWorker.getInstance().request(AppUrls.getInstance().addToCartUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                try {
                    ErrorMessageUtils.showErrorToast(JSBrigeWebViewActivity.this, "添加成功");
                    // Bumps the locally kept cart count after the server accepts the item.
                    ShoppingCartHelper.getInstance(JSBrigeWebViewActivity.this).incrementCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                ErrorMessageUtils.showErrorToast(JSBrigeWebViewActivity.this, erroMsg);
            }
        }, requester);
    }

}
