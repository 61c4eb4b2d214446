/*
 * Hosts the home page as a pull-to-refresh bridge web view under a title bar with scan, search and
 * message entries. `onCreateView` builds the view once. `onActivityCreated`, when online,
 * registers a new-message broadcast receiver, registers JS bridge handlers and loads the index URL
 * with token headers. Bridge callbacks drive the progress dialog and switch between the error view
 * and the web view. They also add products to the cart with a POST, and start an address picker
 * whose result is handed back to the page through the saved `CallBackFunction`. Pull-to-refresh
 * and the error view's retry button both go through `webViewReload`.
 */
package com.tellerex.winebuyer.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.core.framework.app.MyApplication;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.LogUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBrigeWebView;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseFragment;
import com.tellerex.winebuyer.base.EventBusCenter;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.listener.JsBrigeCallBacktListener;
import com.tellerex.winebuyer.model.ReceiverInfo;
import com.tellerex.winebuyer.ui.ConversationListActivity;
import com.tellerex.winebuyer.ui.ReceiverListActivity;
import com.tellerex.winebuyer.ui.ScanActivity;
import com.tellerex.winebuyer.ui.SearchActivity;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.JsBrigeHelper;
import com.tellerex.winebuyer.util.ShoppingCartHelper;
import com.tellerex.winebuyer.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
	BridgeWebView.PullScrollViewListener {
    private PullToRefreshBrigeWebView pullScrollView;
    private BridgeWebView webView;
    private TextView mSearchTv, mScanCodeTv;
    private LinearLayout mSearchLayout;
    /**
     * Created once, registered with the activity in `onActivityCreated`, and unregistered in
     * `onDestroy`.
     */
    private BroadcastReceiver receiver;
    
    private ImageView mMessageImg;
    // 导航条
    private LinearLayout mhomeTitleLayout;
    private View mView;
    /**
     * Saved by `onJsCallback` and answered in `onActivityResult` for request code 5; a newer
     * address request overwrites an older one.
     */
    private CallBackFunction callBackFunction; // 回调方法
    private String addressJson;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
	// The web view is the area that loading and error states cover.
	return webView;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// The inflated view is kept and reused when the fragment's view is recreated. A view can have
	// only one parent, so it is removed from its parent before being returned again.
	if (mView == null) {
	    // Inflated without a parent; the fragment manager attaches the returned view itself.
	    mView = inflater.inflate(R.layout.fragment_home, null);
	    initView();
	    initWebView();
	} else {
	    ViewParent viewParent = mView.getParent();
	    if (viewParent != null) {
		((ViewGroup) viewParent).removeView(mView);
	    }
	}
	return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// When offline, only a toast is shown: no receiver, handlers or page load are set up. A later
	// pull-to-refresh reaches `webViewReload`, which sees no URL and does the registration and
	// load then.
	if (!NetWorkUtil.isNetworkAvailable(getActivity()) && getActivity() != null) {
	    ErrorMessageUtils.showErrorToast(getActivity(),
		    R.string.network_not_connected);
	} else {
	    // Prevents registering a second receiver if this runs again on the same instance.
	    if (receiver == null) {
		receiver = new BroadcastReceiver() {
		    public void onReceive(Context context, Intent intent) {
			// The receiver only switches the icon to "new message"; `onResume` sets it again from
			// the static flag.
			mMessageImg
				.setImageResource(R.drawable.ic_home_message_yes);
		    }
		};
		getActivity().registerReceiver(receiver,
			new IntentFilter(AppStatic.newMessageEventName));
	    }
	    showProgressDialog();
	    registerHandler();
	    loadUrl();
	}
    }


    /**
     * Description 注册js交互回调方法
     */
    private void registerHandler(){ 
	// Dialog handling: shown when a page starts; hidden when it finishes, at progress 0 or 100,
	// and whenever the error or normal view is shown.
	JsBrigeHelper jsBrigeHelper = new JsBrigeHelper(getActivity(),
		webView, new JsBrigeCallBacktListener() {
		    
		    @Override
		    public void onPageStartedWithIcon(WebView view, String url, Bitmap favicon){
			 showProgressDialog(); //显示加载进度条
		    }
		    
		    @Override
		    public void onPageFinished(WebView view, String url){
			hideProgressDialog();
			if (pullScrollView != null){
			    pullScrollView.onRefreshComplete();
			}
		    }
		    @Override
		    public void onReceivedError(WebView view, int errorCode, String description,
			    String failingUrl) { // 加载错误
			LogUtil.debug("errorCode：" + errorCode);
			showErrorUi();
		    }
		    
		    @Override
		    public void onReceivedTitle(WebView view, String title) {
			LogUtil.debug("title" + title); 
			if (!TextUtils.isEmpty(title)){ // 标题不为空
			    // A title containing "error" in any letter case, or the Chinese error phrase,
			    // shows the error view; any other title, and an empty one, shows the web view.
			    if(title.toLowerCase().contains("error") || title.toLowerCase().contains("发生错误")){ 
				LogUtil.debug("显示异常界面");
				showErrorUi();
			    } else {
				showWebViewUi();
			    }
			} else {
			    showWebViewUi();
			}
		    }
		    
		    @Override
		    public void onProgressChanged(WebView view, int newProgress){
			// The refresh spinner is stopped on every progress step, not only at the end.
			if (pullScrollView != null){
			   pullScrollView.onRefreshComplete();
			}
			
			// Progress 0 or 100 hides the dialog. For example, progress 45 leaves it showing until
			// a later step or `onPageFinished`.
			if (newProgress == 0 || newProgress == 100){
			    hideProgressDialog();
			}
		    }
		    
		    @Override
		    public void onResult(int qty, String product_id){
			// The quantity from the page is converted to text before it is posted.
			onAddtoCart(qty +"",product_id);
		    }
		    // 选择地址
		    @Override
		    public void onJsCallback(CallBackFunction callBackFunction) {
			// Stored before the picker starts, so `onActivityResult` can reply to this same page
			// call.
			HomeFragment.this.callBackFunction = callBackFunction;
			if (getActivity() != null) {
			    Intent intent = new Intent(getActivity(), ReceiverListActivity.class);
			    intent.putExtra("isFinish", true);
			    // Request code 5 is the one that `onActivityResult` checks for.
			    startActivityForResult(intent, 5);
			} 
			LogUtil.debug("chooseAddressAction:callBackFunction:" + callBackFunction);
		    }
		  
		});
	// Handlers are registered again each time `registerHandler` runs, including from
	// `webViewReload`.
	jsBrigeHelper.registerHandlers();
    }
    
    private void onAddtoCart(String qty, String product_id) {
	// Posts `qty` and `store_product_id`. Success shows a confirmation through the error toast
	// helper; failure shows the server message.
	if(!NetWorkUtil.isNetworkAvailable(getActivity()) && getActivity()!=null){
	    ErrorMessageUtils.showErrorToast(getActivity(), R.string.network_not_connected);
	} else {
	    showProgressDialog();
	    HttpRequester requester = new HttpRequester();
	    requester.params.put("qty", qty);
	    requester.params.put("store_product_id", product_id);
	    NetworkWorker.getInstance().post(AppUrls.getInstance().addToCartUrl,
		    new NetworkWorker.ICallback() {

			@Override
			public void onSuccess(String code, JSONObject result) {
			    hideProgressDialog();
			    try {
				ErrorMessageUtils.showErrorToast(getActivity(), "添加成功");
				// The local cart counter goes up once per successful call, whatever the quantity.
				ShoppingCartHelper.getInstance(getActivity()).incrementCount();
			    } catch (Exception e) {
				e.printStackTrace();

			    }
			}

			@Override
			public void onFail(int status, String code, String msg,
				JSONObject customerObj) {
			    hideProgressDialog();
			    ErrorMessageUtils.showErrorToast(getActivity(), msg);
			}
		    }, requester);
	}
    }
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.f_home_sweepTv:
	    startActivity(new Intent(getActivity(), ScanActivity.class));
	    break;
	case R.id.f_home_search:
	    // Opens search with the current hint text and mode 0.
	    SearchActivity.invoke(getActivity(), mSearchTv.getText().toString(), 0);
	    break;
	case R.id.f_home_messageTv:
	    startActivity(new Intent(getActivity(), ConversationListActivity.class));
	    break;
	}
    }
    
    
    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
	if (getActivity() == null || mhomeTitleLayout != null){
	}
    }
    
    private void initView() {
	mPageName = "首页";
	mhomeTitleLayout = (LinearLayout) mView
		.findViewById(R.id.f_home_titleLayout);
	// Title bar background is set to the app's green.
	mhomeTitleLayout.setBackgroundColor(getResources().getColor(R.color.comm_green));
	mScanCodeTv = (TextView) mView.findViewById(R.id.f_home_sweepTv);
	mMessageImg = (ImageView) mView.findViewById(R.id.messageImg);
	mSearchTv = (TextView) mView.findViewById(R.id.f_home_searchTv);
	mSearchLayout = (LinearLayout) mView.findViewById(R.id.f_home_search);
	// Alpha 60 out of 255 makes the search box background mostly transparent.
	mSearchLayout.getBackground().setAlpha(60);
	mScanCodeTv.setOnClickListener(this);
	mView.findViewById(R.id.f_home_messageTv).setOnClickListener(this);
	mSearchLayout.setOnClickListener(this);
    }

    private void initWebView() {
	pullScrollView = (PullToRefreshBrigeWebView) mView
		.findViewById(R.id.pullScrollView);
	// Pulling works only from the top, with no over-scroll effect and no scrolling while a refresh
	// runs.
	pullScrollView.setPullToRefreshOverScrollEnabled(false);
	pullScrollView.setScrollingWhileRefreshingEnabled(false);
	pullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	webView = pullScrollView.getRefreshableView();
	webView.setScrollViewListener(this);
	pullScrollView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<BridgeWebView>() {
		    @Override
		    public void onRefresh(PullToRefreshBase<BridgeWebView> refreshView) {
			// A pull either reloads the current page or, if no page was ever loaded, performs the
			// first load.
			webViewReload();
		    }
		});
	
	pullScrollView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<BridgeWebView>() {
				
	    @Override
	    public void onPullEvent(PullToRefreshBase<BridgeWebView> refreshView, PullToRefreshBase.State state,
		    PullToRefreshBase.Mode direction) {
	    }
	});
    }
    
    @Override
    public void onResume() {
	super.onResume();
	// The icon is set again from AppStatic.hasNewMessage on every resume, overriding whatever the
	// receiver set.
	if (!AppStatic.hasNewMessage) {
	    mMessageImg.setImageResource(R.drawable.ic_home_message_no);
	} else {
	    mMessageImg.setImageResource(R.drawable.ic_home_message_yes);
	}
    }
    
    
    @Override
    public void onPause() {
	super.onPause();
    }
    
    @Override
    public void onDestroy() {
	super.onDestroy();
	// Unregisters only if a receiver was registered and the activity is still reachable; the web
	// view is destroyed along with the fragment.
	if (receiver != null && getActivity() != null) {
	    getActivity().unregisterReceiver(receiver);
	}
	if (webView != null) {
	    webView.destroy();
	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only a successful result for request code 5 is handled. The chosen `ReceiverInfo` is
	// serialized with fastjson and passed to the page's callback as a JSON string.
	if (resultCode == Activity.RESULT_OK) {
	    if (requestCode == 5){
		// 处理返回地址
		ReceiverInfo receiverInfo = (ReceiverInfo)data.getSerializableExtra("Receiver");
		if (receiverInfo != null) {
		    addressJson = JSON.toJSONString(receiverInfo);
		    LogUtil.debug("addressJson--" + addressJson);
		    if (callBackFunction != null && addressJson != null)
			callBackFunction.onCallBack(addressJson);
		}
	    }
	}
    }

    private void loadUrl() {
	// Offline shows the error view, and its retry button calls webViewReload, which loads again.
	if (!NetWorkUtil.isNetworkAvailable(getActivity())) {
	    ToastUtils.showToastResId(getActivity(),
		    R.string.network_not_connected);
	    showErrorUi();
	} else {
	    Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
	    // The token, request source and client role headers are sent with this index page load.
	    additionalHttpHeaders.put("TOKENID", MyApplication.getInstance()
		    .getToken());
	    additionalHttpHeaders.put("REQSOURCE", "android");
	    additionalHttpHeaders.put("CLIENTROLE", "buyer");
	    webView.loadUrl(AppUrls.getInstance().indexUrl,
		    additionalHttpHeaders);
	    LogUtil.info("additionalHttpHeaders:" + additionalHttpHeaders);
	}
    }

    private void webViewReload() {
	if ( webView != null ){
	    // Nothing to reload when the first load was skipped offline: the page is loaded as at start.
	    if (webView.getUrl() == null) {
		registerHandler();
		loadUrl();
	    } else {
		// When a page is already loaded, the current URL is simply reloaded.
		webView.reload();
	    }
	}
    }

    /**
     * Description 显示异常页面
     */
    private void showErrorUi() {
	LogUtil.debug("显示异常页面");
	// Stops the dialog and the refresh spinner first, so neither keeps spinning over the error
	// view.
	hideProgressDialog(); 
	if (pullScrollView != null){
	    pullScrollView.onRefreshComplete();
	}
	// The error view's retry button runs `webViewReload`.
	toggleNetworkError(true, new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		webViewReload();
	    }
	});
    }
    
    /**
     * Description 显示正常页面
     */
    private void showWebViewUi() {
	LogUtil.debug("显示正常页面");
	hideProgressDialog(); //隐藏加载进度条
	if (pullScrollView != null) {
	    pullScrollView.onRefreshComplete();
	}
	// Hides the error view and shows the page content again.
	toggleNetworkError(false, null);
    }
}
