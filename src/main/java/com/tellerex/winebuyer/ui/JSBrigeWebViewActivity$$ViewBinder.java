/*
 * Looks up the six views the web-view screen uses in the given source, assigns them to the
 * target's fields, and clears those fields again on unbind. Every lookup uses the required
 * variant, so a layout lacking any of these ids fails during bind instead of leaving a null field
 * behind.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tellerex.winebuyer.R;

public class JSBrigeWebViewActivity$$ViewBinder<T extends JSBrigeWebViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is found and then cast to the field's declared type. The quoted field name only feeds
   * the error message when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.base_titleLayout, "field 'base_titleLayout'");
    target.base_titleLayout = finder.castView(view, R.id.base_titleLayout, "field 'base_titleLayout'");
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mLeftTv'");
    target.mLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_closetTv, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.baseTitle_closetTv, "field 'mClose'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'milddleTv'");
    target.milddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'milddleTv'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.progressbarcontainer, "field 'progressbarcontainer'");
    target.progressbarcontainer = finder.castView(view, R.id.progressbarcontainer, "field 'progressbarcontainer'");
  }

  /**
   * Drops the references to the same six fields bind set, so the views are not held after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.base_titleLayout = null;
    target.mLeftTv = null;
    target.mClose = null;
    target.milddleTv = null;
    target.webView = null;
    target.progressbarcontainer = null;
  }
}
