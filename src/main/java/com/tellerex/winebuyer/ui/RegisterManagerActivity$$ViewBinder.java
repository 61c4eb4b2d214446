package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.view.CircleImageView;
import com.tellerex.winebuyer.R;

public class RegisterManagerActivity$$ViewBinder<T extends RegisterManagerActivity> implements butterknife.ButterKnife.ViewBinder<T> {
   @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view has another type. The quoted field name appears in those errors.
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = (TextView) finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = (TextView) finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    target.mTitleRightImg = (ImageView) finder.castView(view, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    view = finder.findRequiredView(source, R.id.headImg, "field 'mHeadImg'");
    target.mHeadImg = (CircleImageView) finder.castView(view, R.id.headImg, "field 'mHeadImg'");
    view = finder.findRequiredView(source, R.id.regiserManager_buyerNameTv, "field 'mBuyerName'");
    target.mBuyerName = (TextView) finder.castView(view, R.id.regiserManager_buyerNameTv, "field 'mBuyerName'");
    view = finder.findRequiredView(source, R.id.regiserManager_sellerShortTv, "field 'mShortName'");
    target.mShortName = (TextView) finder.castView(view, R.id.regiserManager_sellerShortTv, "field 'mShortName'");
    view = finder.findRequiredView(source, R.id.regiserManager_phoneTv, "field 'mPhoneNum'");
    target.mPhoneNum = (TextView) finder.castView(view, R.id.regiserManager_phoneTv, "field 'mPhoneNum'");
    view = finder.findRequiredView(source, R.id.linkMan, "field 'mLinkMan'");
    target.mLinkMan = (TextView) finder.castView(view, R.id.linkMan, "field 'mLinkMan'");
    view = finder.findRequiredView(source, R.id.operationAddress, "field 'mAddress'");
    target.mAddress = (TextView) finder.castView(view, R.id.operationAddress, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.leaglePersonTv, "field 'mLeaguePerson'");
    target.mLeaguePerson = (TextView) finder.castView(view, R.id.leaglePersonTv, "field 'mLeaguePerson'");
    view = finder.findRequiredView(source, R.id.licenceTv, "field 'mLicence'");
    target.mLicence = (TextView) finder.castView(view, R.id.licenceTv, "field 'mLicence'");
    view = finder.findRequiredView(source, R.id.idCardTv, "field 'mIdCard'");
    target.mIdCard = (TextView) finder.castView(view, R.id.idCardTv, "field 'mIdCard'");
  }

  /**
   * Clears every bound view so the activity no longer holds references to the view tree after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mTitleRightImg = null;
    target.mHeadImg = null;
    target.mBuyerName = null;
    target.mShortName = null;
    target.mPhoneNum = null;
    target.mLinkMan = null;
    target.mAddress = null;
    target.mLeaguePerson = null;
    target.mLicence = null;
    target.mIdCard = null;
  }
}
