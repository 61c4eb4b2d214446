/*
 * Connects SearchActivity's four bound fields to views in its layout. bind looks up each view by
 * its id, requires that view to be present, and casts it to the field's type. unbind sets the same
 * four fields back to null so the activity no longer refers to those views.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.winebuyer.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field string only labels the field in the error raised when its view cannot be found or
   * cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_searchTitle_searchEdt, "field 'mSearchEdt'");
    target.mSearchEdt = finder.castView(view, R.id.view_searchTitle_searchEdt, "field 'mSearchEdt'");
    view = finder.findRequiredView(source, R.id.view_searchTitle_rightIv, "field 'mRightIv'");
    target.mRightIv = finder.castView(view, R.id.view_searchTitle_rightIv, "field 'mRightIv'");
    view = finder.findRequiredView(source, R.id.search_typeLayout, "field 'mTypeLayout'");
    target.mTypeLayout = finder.castView(view, R.id.search_typeLayout, "field 'mTypeLayout'");
    view = finder.findRequiredView(source, R.id.search_listView, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.search_listView, "field 'mPullToRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.mSearchEdt = null;
    target.mRightIv = null;
    target.mTypeLayout = null;
    target.mPullToRefreshListView = null;
  }
}
