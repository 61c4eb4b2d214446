/*
 * Fills the three title bar text views and the feedback input of a FeedBack screen from its layout
 * through ButterKnife, failing with the quoted field name if a view is missing. unbind sets all
 * four fields back to null. The spellings in the field names are kept as declared in FeedBack.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

public class FeedBack$$ViewBinder<T extends FeedBack> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    target.mTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    view = finder.findRequiredView(source, R.id.feedback, "field 'mContentEdt'");
    target.mContentEdt = finder.castView(view, R.id.feedback, "field 'mContentEdt'");
  }

  /**
   * Clears exactly the four fields that bind fills, in the same order.
   */
  @Override public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mTitleRightTv = null;
    target.mContentEdt = null;
  }
}
