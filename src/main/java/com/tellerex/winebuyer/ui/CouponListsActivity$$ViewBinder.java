/*
 * Fills nine view fields of a CouponListsActivity from its layout through the ButterKnife finder,
 * and clears them again. bind runs first and looks each view up by resource id; unbind later sets
 * the same fields back to null so the activity no longer holds its views.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

public class CouponListsActivity$$ViewBinder<T extends CouponListsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls that share one local view: a required lookup, then a cast to the
   * field's declared type. The quoted string names the field in the error ButterKnife raises when
   * the id is absent from the layout or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.availableTv, "field 'mAvailableTv'");
    target.mAvailableTv = finder.castView(view, R.id.availableTv, "field 'mAvailableTv'");
    view = finder.findRequiredView(source, R.id.usedTv, "field 'mUsedTv'");
    target.mUsedTv = finder.castView(view, R.id.usedTv, "field 'mUsedTv'");
    view = finder.findRequiredView(source, R.id.outDatedTv, "field 'mOutDatedTv'");
    target.mOutDatedTv = finder.castView(view, R.id.outDatedTv, "field 'mOutDatedTv'");
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mLine1 = finder.castView(view, R.id.line1, "field 'mLine1'");
    view = finder.findRequiredView(source, R.id.line2, "field 'mLine2'");
    target.mLine2 = finder.castView(view, R.id.line2, "field 'mLine2'");
    view = finder.findRequiredView(source, R.id.line3, "field 'mLine3'");
    target.mLine3 = finder.castView(view, R.id.line3, "field 'mLine3'");
    view = finder.findRequiredView(source, R.id.couponCode, "field 'mCodeEdt'");
    target.mCodeEdt = finder.castView(view, R.id.couponCode, "field 'mCodeEdt'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.defaultLayout, "field 'mDefaultRel'");
    target.mDefaultRel = finder.castView(view, R.id.defaultLayout, "field 'mDefaultRel'");
  }

  /**
   * Clears the same nine fields that bind fills. After this, every bound field reads null, which
   * is why the activity's network callbacks check mLv and mDefaultRel before using them. A field
   * added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mAvailableTv = null;
    target.mUsedTv = null;
    target.mOutDatedTv = null;
    target.mLine1 = null;
    target.mLine2 = null;
    target.mLine3 = null;
    target.mCodeEdt = null;
    target.mLv = null;
    target.mDefaultRel = null;
  }
}
