/*
 * Callback contract between a WebView page and its host: page events (title, start, finish, error,
 * progress), a quantity and product result, and the bridge callback.
 */
package com.tellerex.winebuyer.listener;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 
 * 用途：跟js交互结果回调接口
 */
public interface JsBrigeCallBacktListener {
	public void onResult(int qty,String productId);

	public void onReceivedTitle(WebView webView, String title);

	public void onPageStartedWithIcon(WebView webView, String url,
                                      Bitmap favicon);

	public void onPageFinished(WebView webView, String url);

	public void onReceivedError(WebView webView, int errorCode,
                                String description, String failingUrl);

	public void onProgressChanged(WebView view, int newProgress);
	
	/**
	 * Hands over the jsbridge CallBackFunction, which the implementer can call to send a response
	 * back to the page.
	 */
	public void onJsCallback(CallBackFunction function);
}
