/*
 * Binds six views of the licence screen by id onto BusinessLicenceActivity's fields: the four
 * title-bar views, the licence image and the upload text. unbind sets all six back to null.
 * findRequiredView makes each id mandatory, and castView converts the found view to the field's
 * declared type, so the layout must give each id a view of that type.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

public class BusinessLicenceActivity$$ViewBinder<T extends BusinessLicenceActivity> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, R.id.businessLicence_iv, "field 'mLicenceIv'");
    target.mLicenceIv = finder.castView(view, R.id.businessLicence_iv, "field 'mLicenceIv'");
    view = finder.findRequiredView(source, R.id.uploadTv, "field 'mUploadTv'");
    target.mUploadTv = finder.castView(view, R.id.uploadTv, "field 'mUploadTv'");
  }

  /**
   * After this call the activity holds no references to the bound views, and the fields must not
   * be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mTitleRightImg = null;
    target.mTitleRightTv = null;
    target.mLicenceIv = null;
    target.mUploadTv = null;
  }
}
