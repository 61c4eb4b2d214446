package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

public class AddReceiverActivity$$ViewBinder<T extends AddReceiverActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the inflated layout. castView throws if the
   * view does not fit the field's type. The quoted field name appears in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = (TextView) finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = (View) finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = (TextView) finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = (View) finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    target.mTitleRightTv = (TextView) finder.castView(view, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    view = (View) finder.findRequiredView(source, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    target.mTitleRightImg = (ImageView) finder.castView(view, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    view = (View) finder.findRequiredView(source, R.id.addReceiver_nameEdt, "field 'mNameEdt'");
    target.mNameEdt = (EditText) finder.castView(view, R.id.addReceiver_nameEdt, "field 'mNameEdt'");
    view = (View) finder.findRequiredView(source, R.id.addReceiver_phoneEdt, "field 'mPhoneEdt'");
    target.mPhoneEdt = (EditText) finder.castView(view, R.id.addReceiver_phoneEdt, "field 'mPhoneEdt'");
    view = (View) finder.findRequiredView(source, R.id.addReceiver_provinceTv, "field 'mProvinceTv'");
    target.mProvinceTv = (TextView) finder.castView(view, R.id.addReceiver_provinceTv, "field 'mProvinceTv'");
    view = (View) finder.findRequiredView(source, R.id.addReceiver_cityTv, "field 'mCityTv'");
    target.mCityTv = (TextView) finder.castView(view, R.id.addReceiver_cityTv, "field 'mCityTv'");
    view = (View) finder.findRequiredView(source, R.id.addReceiver_directionTv, "field 'mDirectionTv'");
    target.mDirectionTv = (TextView) finder.castView(view, R.id.addReceiver_directionTv, "field 'mDirectionTv'");
    view = (View) finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    // mLine1 and mLine2 are plain View fields, so no cast is needed.
    target.mLine1 = view;
    view = (View) finder.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mLine2 = view;
    view = (View) finder.findRequiredView(source, R.id.addReceiver_regionEdt, "field 'mRegionEdt'");
    target.mRegionEdt = (TextView) finder.castView(view, R.id.addReceiver_regionEdt, "field 'mRegionEdt'");
  }

  /**
   * Nulls every bound field. Any read after unbinding sees null rather than a view.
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
