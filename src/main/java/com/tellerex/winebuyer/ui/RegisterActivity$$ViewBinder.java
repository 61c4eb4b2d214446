/*
 * Wires the registration screen's views into a RegisterActivity instance and clears them again.
 * bind looks up each view id in the given source, casts it to the field's declared type and stores
 * it on the target. unbind sets the same twelve fields back to null, so the two methods must stay
 * in step whenever a bound field is added or removed.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

/**
 * T is bounded by RegisterActivity, so the fields written here must be visible from this package;
 * the activity declares them package-private.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T>{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
		target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
		view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
		target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
		view = finder.findRequiredView(source, R.id.register_phoneEdt, "field 'mPhoneEdt'");
		target.mPhoneEdt = finder.castView(view, R.id.register_phoneEdt, "field 'mPhoneEdt'");
		view = finder.findRequiredView(source, R.id.register_VarifyEdt, "field 'mVarifyCodeEdt'");
		target.mVarifyCodeEdt = finder.castView(view, R.id.register_VarifyEdt, "field 'mVarifyCodeEdt'");
		view = finder.findRequiredView(source, R.id.register_passwordEdt, "field 'mPwEdt'");
		target.mPwEdt = finder.castView(view, R.id.register_passwordEdt, "field 'mPwEdt'");
		view = finder.findRequiredView(source, R.id.register_confirmPasswordEdt, "field 'mConfirmPwEdt'");
		target.mConfirmPwEdt = finder.castView(view, R.id.register_confirmPasswordEdt, "field 'mConfirmPwEdt'");
		view = finder.findRequiredView(source, R.id.register_invateCodeEdt, "field 'mInvateCodeEdt'");
		target.mInvateCodeEdt = finder.castView(view, R.id.register_invateCodeEdt, "field 'mInvateCodeEdt'");
		view = finder.findRequiredView(source, R.id.register_checkBox, "field 'mCheckBox'");
		target.mCheckBox = finder.castView(view, R.id.register_checkBox, "field 'mCheckBox'");
		view = finder.findRequiredView(source, R.id.register_xieyiTv, "field 'mXieyiTv'");
		target.mXieyiTv = finder.castView(view, R.id.register_xieyiTv, "field 'mXieyiTv'");
		view = finder.findRequiredView(source, R.id.register_getCodeTv, "field 'mGetCodeTv'");
		target.mGetCodeTv = finder.castView(view, R.id.register_getCodeTv, "field 'mGetCodeTv'");
		view = finder.findRequiredView(source, R.id.register_serviceTv, "field 'mServiceTv'");
		target.mServiceTv = finder.castView(view, R.id.register_serviceTv, "field 'mServiceTv'");
		view = finder.findRequiredView(source, R.id.register_registerBtn, "field 'mRegisterBtn'");
		target.mRegisterBtn = finder.castView(view, R.id.register_registerBtn, "field 'mRegisterBtn'");
	}

	@Override
	public void unbind(T target) {
		target.baseTitleLeftTv = null;
		target.baseTitleMilddleTv = null;
		target.mPhoneEdt = null;
		target.mVarifyCodeEdt = null;
		target.mPwEdt = null;
		target.mConfirmPwEdt = null;
		target.mInvateCodeEdt = null;
		target.mCheckBox = null;
		target.mXieyiTv = null;
		target.mGetCodeTv = null;
		target.mServiceTv = null;
		target.mRegisterBtn = null;
	}
}
