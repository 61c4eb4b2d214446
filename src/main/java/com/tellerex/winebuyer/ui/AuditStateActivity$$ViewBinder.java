/*
 * Binds the eight view fields of AuditStateActivity to views found by id in the given source, and
 * clears them again on unbind. Each field is looked up with findRequiredView and then cast to the
 * field's declared type. The quoted field description is used in the error ButterKnife raises when
 * an id is absent or the view has the wrong type. bind must run before the activity reads these
 * fields, and after unbind they are null.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

public class AuditStateActivity$$ViewBinder<T extends AuditStateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks up one view by id and stores it, already cast, in the matching activity field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auditStat_failLayout, "field 'mFialLayout'");
    target.mFialLayout = finder.castView(view, R.id.auditStat_failLayout, "field 'mFialLayout'");
    view = finder.findRequiredView(source, R.id.auditStat_failWhyTv, "field 'mFialWhyTv'");
    target.mFialWhyTv = finder.castView(view, R.id.auditStat_failWhyTv, "field 'mFialWhyTv'");
    view = finder.findRequiredView(source, R.id.auditStat_auditingTv1, "field 'mAuditingTv1'");
    target.mAuditingTv1 = finder.castView(view, R.id.auditStat_auditingTv1, "field 'mAuditingTv1'");
    view = finder.findRequiredView(source, R.id.auditStat_auditingTv2, "field 'mAuditingTv2'");
    target.mAuditingTv2 = finder.castView(view, R.id.auditStat_auditingTv2, "field 'mAuditingTv2'");
    view = finder.findRequiredView(source, R.id.auditStat_serviceCallTv, "field 'mServiceCallTv'");
    target.mServiceCallTv = finder.castView(view, R.id.auditStat_serviceCallTv, "field 'mServiceCallTv'");
    // The last three ids are title bar views, so they must be present in the same view tree as the
    // audit views or bind fails.
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightIv, "field 'mRightIv'");
    target.mRightIv = finder.castView(view, R.id.baseTitle_rightIv, "field 'mRightIv'");
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mLeftTv'");
    target.mLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mLeftTv'");
  }

  /**
   * Nulls every field set in bind, so the activity holds no view references afterwards.
   */
  @Override public void unbind(T target) {
    target.mFialLayout = null;
    target.mFialWhyTv = null;
    target.mAuditingTv1 = null;
    target.mAuditingTv2 = null;
    target.mServiceCallTv = null;
    target.mTitleTv = null;
    target.mRightIv = null;
    target.mLeftTv = null;
  }
}
