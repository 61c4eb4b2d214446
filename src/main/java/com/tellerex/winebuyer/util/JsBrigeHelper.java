/*
 * Connects a BridgeWebView to the Activity that hosts it. The constructor installs a default
 * bridge handler, a WebViewClient and a WebChromeClient. The owner must then call
 * registerHandlers, which binds one shared BridgeHandler to every bridge name the page may call.
 * Title, progress, page start, page finish and load errors are passed on to the optional
 * JsBrigeCallBacktListener. Each link tap is sent to a native screen, the dialer, an external
 * intent or the bridge, or is left to load normally. Messages from JavaScript are JSON objects
 * whose tagName decides which screen opens or which listener call runs, and an eventKey field also
 * logs an analytics event.
 */
package com.tellerex.winebuyer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.core.framework.util.LogUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.github.lzyzsd.jsbridge.Message;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.listener.JsBrigeCallBacktListener;
import com.tellerex.winebuyer.model.enums.GoodsAttributeEnums;
import com.tellerex.winebuyer.ui.BrandMoreActivity;
import com.tellerex.winebuyer.ui.CategoryActivity;
import com.tellerex.winebuyer.ui.GoodDetailActivity;
import com.tellerex.winebuyer.ui.GoodListActivity;
import com.tellerex.winebuyer.ui.JSBrigeWebViewActivity;
import com.tellerex.winebuyer.ui.LoginActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.MerchantMoreActivity;
import com.tellerex.winebuyer.ui.ScanActivity;
import com.tellerex.winebuyer.ui.SettlementActivity;
import com.tellerex.winebuyer.ui.ShopActivity;
import com.tellerex.winebuyer.ui.UnpaidActivity;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBrigeHelper {
	/**
	 * Serves as the context for every startActivity call and for the alert dialog, and
	 * close_webview finishes it.
	 */
	private Activity activity;
	private BridgeWebView webView;
	/**
	 * May be null: every forwarding call checks it first, and when it is null the page events are
	 * dropped.
	 */
	private JsBrigeCallBacktListener callBackListener;
	public JsBrigeHelper(Activity activity, BridgeWebView webView, JsBrigeCallBacktListener callBackListener){
		this.activity = activity;
		this.webView = webView;
		this.callBackListener = callBackListener;
		// Runs after all field initializers, so chromeClient and bridgeHandler already exist when
		// the clients are installed.
		setupWebView();
	}
	/**
	 * webview 配置
	 */
	private void setupWebView(){
		// With a null view nothing is installed, and registerHandlers also does nothing.
		if(this.webView != null){
			this.webView.setDefaultHandler(new DefaultHandler());
			this.webView.setWebViewClient(new BridgeWebViewClient(this.webView));
			this.webView.setWebChromeClient(chromeClient);
		}
	}
	/**
	 * Shows JavaScript alerts as a native dialog and passes title and progress changes on to the
	 * listener.
	 */
	private final WebChromeClient chromeClient = new WebChromeClient() {
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			boolean handled = false;
			// Returning false while the activity is missing or finishing lets the WebView handle
			// the alert itself, so no dialog is attached to a closing window.
			if (activity == null || activity.isFinishing()) {
				return handled;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity).setTitle(R.string.hint)
					.setMessage(message)
					.setPositiveButton(R.string.sure,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming releases the page's alert call, which stays
									// blocked until this button is pressed.
									result.confirm();
								}
							});
			handled = true;
			if (builder != null) {
				// The dialog cannot be cancelled, so a back press or an outside tap cannot close
				// it without confirming the JsResult.
				builder.setCancelable(false);
				builder.create();
				builder.show();
			}
			return handled;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			LogUtil.debug("title"  + title);
			if(callBackListener != null)
				callBackListener.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if(callBackListener !=null)
				callBackListener.onProgressChanged(view, newProgress);
		}

	};
	
	/**
	 * WebViewClient
	 */
	public class BridgeWebViewClient extends WebViewClient {
		
		/**
		 * Kept as the bridge type so its queue and startup-message methods can be called; the view
		 * passed to each callback is only a plain WebView.
		 */
		private BridgeWebView webView;

		public BridgeWebViewClient(BridgeWebView webView) {
			this.webView = webView;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				// The URL is decoded first so the substring tests below also match percent-encoded
				// URLs; a malformed escape throws and goes to the catch.
				url = URLDecoder.decode(url, "UTF-8");
				// Branch order matters: any URL that contains /login, even an http one, opens the
				// native login screen before the http test is reached.
				if (!TextUtils.isEmpty(url) && url.contains("/login")) {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
					return true;
				} else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(intent);
					return true;
				} else if (!TextUtils.isEmpty(url) && url.contains("/goods_info/")) {
					String[] info = url.split("/goods_info/");
					Intent intent = new Intent(activity, GoodDetailActivity.class);
					intent.putExtra("store_product_id", info[1]);
					activity.startActivity(intent);
					return true;
				} else if (url.startsWith("yy://return/")) {
					this.webView.handleReturnUrl(url);
					return true;
				} else if (url.startsWith("yy://")) {
					this.webView.fetchPageQueue();
					return true;
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					// Plain web links return false, so the WebView loads them itself.
					return false;
				}else{
					// Every other scheme is handed to the system as a view intent; if no app can
					// handle it, the exception goes to the catch.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(intent);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Falls back to the default decision using url as it now stands, which is still
				// the raw value if decoding itself failed.
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			try {
				// Any certificate error cancels the load instead of continuing.
				handler.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if(callBackListener !=null)
				callBackListener.onPageStartedWithIcon(view, url, favicon);
		}	
		

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if ("WebViewJavascriptBridge.js" != null) {
				// The bridge script is injected from assets after each page load, because the page
				// cannot talk to the native side until the script is present.
				BridgeUtil.injectAssetScript(view, "WebViewJavascriptBridge.js");
			}

			// Messages sent before the first load finished were queued as startup messages. They
			// are sent now, and the list is cleared so a later page finish does not send them
			// again.
			if (this.webView.getStartupMessage() != null) {
				for (Message m : this.webView.getStartupMessage()) {
					this.webView.dispatchMessage(m);
				}
				this.webView.setStartupMessage(null);
			}
			if(callBackListener !=null)
				callBackListener.onPageFinished(view, url);
		}
		
		/**
		 * Logs the error code and passes the error on to the listener after the default handling.
		 */
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			LogUtil.debug("errorCode：" + errorCode);
			if(callBackListener !=null)
				callBackListener.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	/**
	 * The owner must call this after construction. The same bridgeHandler is registered under all
	 * 21 names, so the name the page calls does not choose the action; the tagName inside the data
	 * does.
	 */
	public void registerHandlers(){
		if(this.webView != null){
			ArrayList<String> registerNamelist = new ArrayList<String>();
			registerNamelist.add("EVENT");
			registerNamelist.add("HOME");
			registerNamelist.add("SHOP_LIST");
			registerNamelist.add("GOODS_CATEGORY");
			registerNamelist.add("BRAND_LIST");
			registerNamelist.add("ADD_TO_CART");
			registerNamelist.add("ORDER");
			registerNamelist.add("SHOP_HOME");
			registerNamelist.add("USER_CENTER");
			registerNamelist.add("QR_CODE");
			registerNamelist.add("CARTS");
			registerNamelist.add("GOODS_LIST");
			registerNamelist.add("GOODS_DETAIL");
			registerNamelist.add("CONFIRM_ORDER");
			registerNamelist.add("BUY_NOW");
			registerNamelist.add("ADDRESS_LIST");
			registerNamelist.add("CLOSE_WEBVIEW");
			registerNamelist.add("OPEN_WEBVIEW");
			registerNamelist.add("OPEN_BROWSER");
			registerNamelist.add("HEADER_BAR");
			registerNamelist.add("PAY");
			this.webView.registerHandlers(registerNamelist, bridgeHandler);
		}
	}
	
	/**
	 * Parses each message as JSON and runs every branch whose test matches, not just the first.
	 * For example, a home message with an eventKey both opens the home tab and logs an event.
	 * getString and getJSONArray throw on a missing key, and the single catch then skips all later
	 * branches, including the analytics one.
	 */
	private BridgeHandler bridgeHandler = new BridgeHandler() {

		@Override
		public void handle(String data, CallBackFunction function) {
			LogUtil.log(data);
			try {
				if(data != null){
					JSONObject json = new JSONObject(data);
					// A message without a tagName throws here, so nothing in it is handled, not
					// even its event.
					String tagName = json.getString("tagName");
					//添加购物车
					if("add_to_cart".equals(tagName)){
						if(json.has("productId") && callBackListener != null){
							// Code 1 tells the listener to add the given product to the cart; the
							// cart work itself is left to the listener.
							callBackListener.onResult(1, json.getString("productId"));
						}						
					}
					//首页
					if("home".equals(tagName)){
						// home, carts and user_center all reopen MainActivity and differ only in
						// the SELECTED_TAB extra.
						activity.startActivity(new Intent().putExtra(MainActivity.SELECTED_TAB, MainActivity.HOME).setClass(activity, MainActivity.class));
					}
					//店铺列表
					if("shop_list".equals(tagName)){
						activity.startActivity(new Intent().setClass(activity, MerchantMoreActivity.class));
					}
					//分类页
					if("goods_category".equals(tagName)){
						activity.startActivity(new Intent().setClass(activity, CategoryActivity.class));
					}
					//品牌列表
					if("brand_list".equals(tagName)){
						activity.startActivity(new Intent().setClass(activity, BrandMoreActivity.class));
					}
					//购物车
					if("carts".equals(tagName)){
						activity.startActivity(new Intent().putExtra(MainActivity.SELECTED_TAB, MainActivity.CART).setClass(activity, MainActivity.class));
					}
					//我的页面
					if("user_center".equals(tagName)){
						activity.startActivity(new Intent().putExtra(MainActivity.SELECTED_TAB, MainActivity.USERCENER).setClass(activity, MainActivity.class));
					}
					//店铺首页
					if("shop_home".equals(tagName)){
						if(json.getString("shopId") != null){
							activity.startActivity(new Intent().putExtra("shopId", json.getString("shopId")).setClass(activity, ShopActivity.class));
						}
					}
					//扫一扫
					if("qr_code".equals(tagName)){
						activity.startActivity(new Intent(activity, ScanActivity.class));
					}
					//商品详情
					if("goods_detail".equals(tagName)){
						Intent intent = new Intent(activity, GoodDetailActivity.class);
						// goodsId is required: if it is missing, getString throws before the
						// activity starts. storeId is optional.
						intent.putExtra("store_product_id", json.getString("goodsId"));
						if(json.has("storeId") && json.getString("storeId") != null){
							intent.putExtra("storeId", json.getString("storeId"));
						}
						activity.startActivity(intent);
					}
					//地址列表
					if("address_list".equals(tagName)){
						if(callBackListener != null){
							// The bridge callback is passed to the listener so it can reply to the
							// page later.
							callBackListener.onJsCallback(function);
						}
					}
					//关闭webview页面
					if("close_webview".equals(tagName)){
						// Finishes the hosting activity, which closes this page.
						activity.finish();
					}
					//打开webView页面
					if("open_webview".equals(tagName)){
						if(json.getString("url") != null){
							Intent intent = new Intent(activity, JSBrigeWebViewActivity.class);
							intent.putExtra("url", json.getString("url"));
							activity.startActivity(intent);
						}
					}
					//打开默认浏览器
					if("open_browser".equals(tagName)){
						if(json.getString("url") != null){
							Uri uri = Uri.parse(json.getString("url"));
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent);
						}
					}
					//批量支付
					if("pay".equals(tagName)){
						// Copies each id, in order, into an ArrayList for the order_ids extra; for
						// example, ["a","b"] gives [a, b]. An empty ids array starts nothing, and
						// a missing one throws.
						if(json.getJSONArray("ids") !=null && json.getJSONArray("ids").length() >0){
							ArrayList<String> orderIds = new ArrayList<String>();
							for(int i=0;i < json.getJSONArray("ids").length();i++){
								orderIds.add(json.getJSONArray("ids").getString(i));
							}
							Intent intent = new Intent(activity, UnpaidActivity.class);
							intent.putStringArrayListExtra("order_ids", orderIds);
							activity.startActivity(intent);
						}
					}
					//购物车结算
					if("confirm_order".equals(tagName) && "cart".equals(json.getString("type"))){
						Intent intent = new Intent(activity,SettlementActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("type", "cart");
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
					//立即购买
					if("buy_now".equals(tagName)){
						// The array is read before the has check, so a message without goods
						// throws here.
						JSONArray jsonArray = json.getJSONArray("goods");
						if(json.has("goods") && json.getJSONArray("goods") !=null){
							Map<String,String> paramsGoodsMap = new HashMap<String, String>();
							for(int i = 0;i < json.getJSONArray("goods").length();i++){
								JSONObject jsonObject = (JSONObject) jsonArray.get(i);
								// Maps goodsId to goodsCount, and a repeated goodsId keeps its
								// last count:
								// [{goodsId:"7",goodsCount:"1"},{goodsId:"7",goodsCount:"3"}]
								// gives {7=3}.
								if(jsonObject.getString("goodsId") != null)
									paramsGoodsMap.put(jsonObject.getString("goodsId"), jsonObject.getString("goodsCount"));
							}
							Intent intent = new Intent(activity,SettlementActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("type", "buy_now");
							// HashMap is Serializable, so the whole map travels as one Bundle
							// extra next to the buy_now type.
							bundle.putSerializable("selectGoods",(Serializable) paramsGoodsMap);
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					}
					//商品列表
					Intent intent; 
					// Each type becomes a one- or two-entry attribute map, passed as
					// selectAttributeMap to GoodListActivity. A type not listed matches no case
					// and opens nothing.
					if("goods_list".equals(tagName)){
						//商品类型：hot：热销商品；new：最新商品；category：分类商品；brand：品牌商品；bargain：特价商品。
						switch(json.getString("type")){
						//熱銷商品
						case "hot":
							Map<String,String> hotGoodsMap = new HashMap<String,String>();
							hotGoodsMap.put(GoodsAttributeEnums.GOODS_TYPE.toString(), "hot");
							intent = new Intent();
							intent.putExtra("selectAttributeMap", (Serializable)hotGoodsMap);
							intent.setClass(activity, GoodListActivity.class);
							activity.startActivity(intent);
							break;
						//最新商品
						case "new":
							Map<String,String> newGoodsMap = new HashMap<String,String>();
							newGoodsMap.put(GoodsAttributeEnums.GOODS_TYPE.toString(), "new");
							intent = new Intent();
							intent.putExtra("selectAttributeMap", (Serializable)newGoodsMap);
							intent.setClass(activity, GoodListActivity.class);
							activity.startActivity(intent);
							break;
						//分类商品，categoryId 为 "0" 时打开分类页
						case "category":
							if("0".equals(json.getString("categoryId"))){
								Intent intentCategory = new Intent();
								intentCategory.setClass(activity, CategoryActivity.class);
								activity.startActivity(intentCategory);
							}else{
								Map<String,String> categoryGoodsMap = new HashMap<String,String>();
								categoryGoodsMap.put(GoodsAttributeEnums.CATEGORY_ID.toString(), json.getString("categoryId"));
								Intent intentCategory = new Intent();
								intentCategory.putExtra("selectAttributeMap", (Serializable)categoryGoodsMap);
								intentCategory.setClass(activity, GoodListActivity.class);
								activity.startActivity(intentCategory);
							}
							break;
						//品牌商品
						case "brand":
							Map<String,String> brandGoodsMap = new HashMap<String,String>();
							// A brand list needs both brandId and categoryId; if either is
							// missing, the call throws and nothing opens.
							brandGoodsMap.put(GoodsAttributeEnums.BRAND_ID.toString(), json.getString("brandId"));
							brandGoodsMap.put(GoodsAttributeEnums.CATEGORY_ID.toString(), json.getString("categoryId"));
							Intent intentBrand = new Intent();
							intentBrand.putExtra("selectAttributeMap", (Serializable)brandGoodsMap);
							intentBrand.setClass(activity, GoodListActivity.class);
							activity.startActivity(intentBrand);
							break;
						//促销商品
						case "bargain":
							Map<String,String> bargainGoodsMap = new HashMap<String,String>();
							// bargain is sent to the list as special_offer, not under its bridge
							// name.
							bargainGoodsMap.put(GoodsAttributeEnums.GOODS_TYPE.toString(), "special_offer");
							intent = new Intent();
							intent.putExtra("selectAttributeMap", (Serializable)bargainGoodsMap);
							intent.setClass(activity, GoodListActivity.class);
							activity.startActivity(intent);
							break;
						}
						
					}
					//订单列表
					if("order".equals(tagName) && json.getString("status") != null){
						intent = new Intent();
						switch (json.getString("status")) {
						case "0":
							intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.MYORDER);
							intent.putExtra("childTab", 0);
							intent.setClass(activity, MainActivity.class);
							activity.startActivity(intent);
							break;
						case "1":
							intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.MYORDER);
							intent.putExtra("childTab", 1);
							intent.setClass(activity, MainActivity.class);
							activity.startActivity(intent);
							break;
						case "2":
							intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.MYORDER);
							intent.putExtra("childTab", 2);
							intent.setClass(activity, MainActivity.class);
							activity.startActivity(intent);
							break;
						case "3":
							intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.MYORDER);
							intent.putExtra("childTab", 3);
							intent.setClass(activity, MainActivity.class);
							activity.startActivity(intent);
							break;
						case "4":
							intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.MYORDER);
							intent.putExtra("childTab", 4);
							intent.setClass(activity, MainActivity.class);
							activity.startActivity(intent);
							break;
						case "5":
							intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.MYORDER);
							intent.putExtra("childTab", 5);
							intent.setClass(activity, MainActivity.class);
							activity.startActivity(intent);
							break;
						default:
							intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.MYORDER);
							intent.putExtra("childTab", 0);
							intent.setClass(activity, MainActivity.class);
							activity.startActivity(intent);
							break;
						}
					}
					//事件统计
					if(json.has("eventKey")){
						HashMap<String, String> map = new HashMap<String,String>();
						map.put("eventKey", json.getString("eventKey"));
						map.put("eventValue", json.getString("eventValue"));
						LogUtil.debug("eventKey" + ":" +json.getString("eventKey"));
						// The event id is eventKey, and the attribute map holds both the key and
						// the value.
						MobclickAgent.onEvent(activity, json.getString("eventKey"),
								map);
					}
				}
			}catch (Exception e){
				// Every parse or launch failure is only printed, and the page gets no reply
				// through function.
				e.printStackTrace();
			}
		}
	};
}
