/*
 * Binds the two title TextViews of FindPasswordActivity into its fields by resource ID, and clears
 * them again on unbind. ButterKnife's findRequiredView throws if a view is missing, and the quoted
 * field name is used in that error.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

public class FindPasswordActivity$$ViewBinder<T extends com.tellerex.winebuyer.ui.FindPasswordActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
  }

  /**
   * Nulls both fields so the activity stops holding the title views after unbinding.
   */
  public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
  }
}
