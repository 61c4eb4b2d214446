/*
 * Connects four view fields of CategoryActivity to views looked up by id in the bound source, and
 * sets the same fields back to null when unbinding.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.view.FloatingGroupExpandableListView;

// Generated code from Butter Knife. Do not modify!
public class CategoryActivity$$ViewBinder<T extends CategoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found first and then cast to the type of its field. The quoted field name is only
   * used in the error raised when a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mMiddleTitle'");
    target.mMiddleTitle = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mMiddleTitle'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightIv, "field 'mRightIv'");
    target.mRightIv = finder.castView(view, R.id.baseTitle_rightIv, "field 'mRightIv'");
    view = finder.findRequiredView(source, R.id.category_leftListView, "field 'mLeftLv'");
    target.mLeftLv = finder.castView(view, R.id.category_leftListView, "field 'mLeftLv'");
    view = finder.findRequiredView(source, R.id.category_filter_attributeElv, "field 'mReExpanableListView'");
    target.mReExpanableListView = finder.castView(view, R.id.category_filter_attributeElv, "field 'mReExpanableListView'");
  }

  @Override public void unbind(T target) {
    target.mMiddleTitle = null;
    target.mRightIv = null;
    target.mLeftLv = null;
    target.mReExpanableListView = null;
  }
}
