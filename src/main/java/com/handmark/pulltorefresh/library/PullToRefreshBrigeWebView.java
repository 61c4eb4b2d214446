/*
 * Puts a BridgeWebView inside PullToRefreshBase. The constructor installs the reload listener and
 * a chrome client that ends the refresh. The pull checks compare the scroll position with the
 * scaled content height, and saving and restoring state also covers the web view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Pull-to-refresh around a BridgeWebView, made like the library's PullToRefreshWebView: by default
 * a pull reloads the page, and the refresh ends when the page has fully loaded.
 */
public class PullToRefreshBrigeWebView extends PullToRefreshBase<BridgeWebView> {

    private static final OnRefreshListener<BridgeWebView> defaultOnRefreshListener = new OnRefreshListener<BridgeWebView>() {

        @Override
        public void onRefresh(PullToRefreshBase<BridgeWebView> refreshView) {
            refreshView.getRefreshableView().reload();
        }
    };

    private final WebChromeClient defaultWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any load that reaches 100, not only one started by a pull, calls onRefreshComplete.
            if (newProgress == 100) {
                onRefreshComplete();
            }
        }
    };

    public PullToRefreshBrigeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(defaultOnRefreshListener);
        // A WebView keeps one WebChromeClient, so setting another one replaces this client and
        // refreshes no longer end by themselves.
        mRefreshableView.setWebChromeClient(defaultWebChromeClient);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected BridgeWebView createRefreshableView(Context context, AttributeSet attrs) {
        BridgeWebView webView = new BridgeWebView(context, attrs);
        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Pulling down starts only when the page is scrolled to the top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // getContentHeight is in CSS pixels, so it is scaled to screen pixels: content 1000 at
        // scale 1.5 is 1500, and in a view 600 px tall the end is reached at scrollY 900.
        float exactContentHeight = (float) Math.floor(mRefreshableView.getContentHeight() * mRefreshableView.getScale());
        return mRefreshableView.getScrollY() >= (exactContentHeight - mRefreshableView.getHeight());
    }

    @Override
    protected void onPtrRestoreInstanceState(Bundle savedInstanceState) {
        super.onPtrRestoreInstanceState(savedInstanceState);
        mRefreshableView.restoreState(savedInstanceState);
    }

    @Override
    protected void onPtrSaveInstanceState(Bundle saveState) {
        super.onPtrSaveInstanceState(saveState);
        // saveState stores the web view's back and forward list in the same bundle.
        mRefreshableView.saveState(saveState);
    }
}
