/*
 * Connects RegisterManagerActivity's twelve annotated view fields to views in its layout, and
 * clears them again. bind looks up each id through the ButterKnife finder and casts the view to
 * the field's declared type. unbind sets the same twelve fields back to null so the activity no
 * longer holds the views.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;

import com.tellerex.winebuyer.R;

public class RegisterManagerActivity$$ViewBinder<T extends RegisterManagerActivity> implements butterknife.ButterKnife.ViewBinder<T> {
   /**
    * Every lookup is required. If an id is absent from source, findRequiredView throws an
    * exception whose message includes the quoted field description, so a layout that drops one of
    * these ids breaks binding instead of leaving a null field. The fields are package-private in
    * the activity, which is why this class sits in the same package and assigns them directly.
    */
   @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the view to the target field's type. mTitleRightImg and mHeadImg receive
    // image views and the rest receive text views, so changing a view's type in the layout fails
    // here.
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    target.mTitleRightImg = finder.castView(view, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    view = finder.findRequiredView(source, R.id.headImg, "field 'mHeadImg'");
    target.mHeadImg = finder.castView(view, R.id.headImg, "field 'mHeadImg'");
    view = finder.findRequiredView(source, R.id.regiserManager_buyerNameTv, "field 'mBuyerName'");
    target.mBuyerName = finder.castView(view, R.id.regiserManager_buyerNameTv, "field 'mBuyerName'");
    view = finder.findRequiredView(source, R.id.regiserManager_sellerShortTv, "field 'mShortName'");
    target.mShortName = finder.castView(view, R.id.regiserManager_sellerShortTv, "field 'mShortName'");
    view = finder.findRequiredView(source, R.id.regiserManager_phoneTv, "field 'mPhoneNum'");
    target.mPhoneNum = finder.castView(view, R.id.regiserManager_phoneTv, "field 'mPhoneNum'");
    view = finder.findRequiredView(source, R.id.linkMan, "field 'mLinkMan'");
    target.mLinkMan = finder.castView(view, R.id.linkMan, "field 'mLinkMan'");
    view = finder.findRequiredView(source, R.id.operationAddress, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.operationAddress, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.leaglePersonTv, "field 'mLeaguePerson'");
    target.mLeaguePerson = finder.castView(view, R.id.leaglePersonTv, "field 'mLeaguePerson'");
    view = finder.findRequiredView(source, R.id.licenceTv, "field 'mLicence'");
    target.mLicence = finder.castView(view, R.id.licenceTv, "field 'mLicence'");
    view = finder.findRequiredView(source, R.id.idCardTv, "field 'mIdCard'");
    target.mIdCard = finder.castView(view, R.id.idCardTv, "field 'mIdCard'");
  }

  /**
   * Nulls exactly the fields set in bind; any new binding must be added to both methods.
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
