/*
 * Binds LoginActivity's eight view fields to the views in its layout and clears them again. bind
 * finds each required view by resource id and casts it to the field's declared type, while unbind
 * sets the same fields to null so the activity drops its view references.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

public class LoginActivity$$ViewBinder<T extends com.tellerex.winebuyer.ui.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used only in the error that the finder reports when this id
    // is missing from the source.
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    // castView infers the target type from the field being assigned, so a layout view of a
    // different class fails at this step rather than later.
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.login_nameEdt, "field 'mNameEdt'");
    target.mNameEdt = finder.castView(view, R.id.login_nameEdt, "field 'mNameEdt'");
    view = finder.findRequiredView(source, R.id.login_passwordEdt, "field 'mPwEdt'");
    target.mPwEdt = finder.castView(view, R.id.login_passwordEdt, "field 'mPwEdt'");
    view = finder.findRequiredView(source, R.id.login_registerTv, "field 'mRegisterTv'");
    target.mRegisterTv = finder.castView(view, R.id.login_registerTv, "field 'mRegisterTv'");
    view = finder.findRequiredView(source, R.id.login_findPwTv, "field 'mFindPwTv'");
    target.mFindPwTv = finder.castView(view, R.id.login_findPwTv, "field 'mFindPwTv'");
    view = finder.findRequiredView(source, R.id.login_serviceTv, "field 'mServiceTv'");
    target.mServiceTv = finder.castView(view, R.id.login_serviceTv, "field 'mServiceTv'");
    view = finder.findRequiredView(source, R.id.login_loginBtn, "field 'mLoginBtn'");
    target.mLoginBtn = finder.castView(view, R.id.login_loginBtn, "field 'mLoginBtn'");
  }

  @Override
  public void unbind(T target) {
    // Same eight fields as bind; after this any access to them from the activity sees null.
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mNameEdt = null;
    target.mPwEdt = null;
    target.mRegisterTv = null;
    target.mFindPwTv = null;
    target.mServiceTv = null;
    target.mLoginBtn = null;
  }
}
