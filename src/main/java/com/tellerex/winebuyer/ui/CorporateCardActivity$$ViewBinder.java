/*
 * Connects the activity's six annotated view fields to views in the inflated layout and clears
 * them again. bind looks up each view by id, casts it to the field's type and assigns it to the
 * target; unbind sets the same six fields back to null.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

public class CorporateCardActivity$$ViewBinder<T extends CorporateCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description that ButterKnife uses in its error when the id is
   * absent or the view has the wrong type, so a layout missing one of these ids fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    target.mTitleRightImg = finder.castView(view, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    target.mTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    view = finder.findRequiredView(source, R.id.corporateCard_ivLeft, "field 'mLeftIv'");
    target.mLeftIv = finder.castView(view, R.id.corporateCard_ivLeft, "field 'mLeftIv'");
    view = finder.findRequiredView(source, R.id.corporateCard_ivRight, "field 'mRightIv'");
    target.mRightIv = finder.castView(view, R.id.corporateCard_ivRight, "field 'mRightIv'");
  }

  /**
   * Once this runs, any later use of these fields reads null.
   */
  @Override public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mTitleRightImg = null;
    target.mTitleRightTv = null;
    target.mLeftIv = null;
    target.mRightIv = null;
  }
}
