/*
 * ButterKnife binder for MerchantMoreActivity: bind looks up each of the four views by id in
 * source and casts it into the matching package-private field, and findRequiredView reports a
 * missing view using the field description passed in. unbind sets the same four fields back to
 * null.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.winebuyer.R;

public class MerchantMoreActivity$$ViewBinder<T extends MerchantMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_searchTitle_backIv, "field 'mLeftIv'");
    target.mLeftIv = finder.castView(view, R.id.view_searchTitle_backIv, "field 'mLeftIv'");
    view = finder.findRequiredView(source, R.id.view_searchTitle_rightIv, "field 'mRightIv'");
    target.mRightIv = finder.castView(view, R.id.view_searchTitle_rightIv, "field 'mRightIv'");
    view = finder.findRequiredView(source, R.id.view_searchTitle_searchEdt, "field 'mSearchEdt'");
    target.mSearchEdt = finder.castView(view, R.id.view_searchTitle_searchEdt, "field 'mSearchEdt'");
    view = finder.findRequiredView(source, R.id.merchantMore_pullListView, "field 'lvRefresh'");
    target.lvRefresh = finder.castView(view, R.id.merchantMore_pullListView, "field 'lvRefresh'");
  }

  /**
   * Clears exactly the fields set in bind, so the activity no longer holds these views.
   */
  @Override public void unbind(T target) {
    target.mLeftIv = null;
    target.mRightIv = null;
    target.mSearchEdt = null;
    target.lvRefresh = null;
  }
}
