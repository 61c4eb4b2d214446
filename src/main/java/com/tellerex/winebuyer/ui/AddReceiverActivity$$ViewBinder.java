/*
 * Connects AddReceiverActivity's fields to its layout views by resource id, and disconnects them
 * again. bind looks up each required view in the source and casts it to the field's type. unbind
 * sets every one of those fields back to null.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

public class AddReceiverActivity$$ViewBinder<T extends AddReceiverActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run against source, so the layout must already be in place when bind is called.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout. castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    target.mTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    target.mTitleRightImg = finder.castView(view, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    view = finder.findRequiredView(source, R.id.addReceiver_nameEdt, "field 'mNameEdt'");
    target.mNameEdt = finder.castView(view, R.id.addReceiver_nameEdt, "field 'mNameEdt'");
    view = finder.findRequiredView(source, R.id.addReceiver_phoneEdt, "field 'mPhoneEdt'");
    target.mPhoneEdt = finder.castView(view, R.id.addReceiver_phoneEdt, "field 'mPhoneEdt'");
    view = finder.findRequiredView(source, R.id.addReceiver_provinceTv, "field 'mProvinceTv'");
    target.mProvinceTv = finder.castView(view, R.id.addReceiver_provinceTv, "field 'mProvinceTv'");
    view = finder.findRequiredView(source, R.id.addReceiver_cityTv, "field 'mCityTv'");
    target.mCityTv = finder.castView(view, R.id.addReceiver_cityTv, "field 'mCityTv'");
    view = finder.findRequiredView(source, R.id.addReceiver_directionTv, "field 'mDirectionTv'");
    target.mDirectionTv = finder.castView(view, R.id.addReceiver_directionTv, "field 'mDirectionTv'");
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    // The separator fields are plain View, so no cast is needed.
    target.mLine1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mLine2 = view;
    view = finder.findRequiredView(source, R.id.addReceiver_regionEdt, "field 'mRegionEdt'");
    target.mRegionEdt = finder.castView(view, R.id.addReceiver_regionEdt, "field 'mRegionEdt'");
  }

  /**
   * Nulls all twelve fields bound above, so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mTitleRightTv = null;
    target.mTitleRightImg = null;
    target.mNameEdt = null;
    target.mPhoneEdt = null;
    target.mProvinceTv = null;
    target.mCityTv = null;
    target.mDirectionTv = null;
    target.mLine1 = null;
    target.mLine2 = null;
    target.mRegionEdt = null;
  }
}
