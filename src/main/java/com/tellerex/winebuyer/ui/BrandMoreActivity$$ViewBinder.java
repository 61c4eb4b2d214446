/*
 * Looks up the search field, the right-hand title icon and the pull-to-refresh grid in the given
 * source by their ids and assigns them to the matching fields of a BrandMoreActivity, and unbind
 * clears those same three fields. Each lookup is required, so a layout missing one of these ids
 * fails when bind runs.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tellerex.winebuyer.R;

public class BrandMoreActivity$$ViewBinder<T extends BrandMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_searchTitle_searchEdt, "field 'mSearchEdt'");
    target.mSearchEdt = finder.castView(view, R.id.view_searchTitle_searchEdt, "field 'mSearchEdt'");
    view = finder.findRequiredView(source, R.id.view_searchTitle_rightIv, "field 'mRightIv'");
    target.mRightIv = finder.castView(view, R.id.view_searchTitle_rightIv, "field 'mRightIv'");
    view = finder.findRequiredView(source, R.id.brandMore_pullGridView, "field 'mPullGridView'");
    target.mPullGridView = finder.castView(view, R.id.brandMore_pullGridView, "field 'mPullGridView'");
  }

  @Override public void unbind(T target) {
    target.mSearchEdt = null;
    target.mRightIv = null;
    target.mPullGridView = null;
  }
}
