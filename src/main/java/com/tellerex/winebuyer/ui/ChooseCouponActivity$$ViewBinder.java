/*
 * Attaches ten views from the activity's layout to its package-visible fields by resource id and
 * later clears them. bind resolves each id against the source with ButterKnife's Finder and casts
 * the result to the field's declared type. unbind sets every one of those fields back to null.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

public class ChooseCouponActivity$$ViewBinder<T extends com.tellerex.winebuyer.ui.ChooseCouponActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the source, and the quoted field name
        // goes into that error message, so all ten views are required.
        view = finder.findRequiredView(source, R.id.coupon_baseTitle_leftTv, "field 'mTtileLeftTv'");
        target.mTtileLeftTv = finder.castView(view, R.id.coupon_baseTitle_leftTv, "field 'mTtileLeftTv'");
        view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
        target.mTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
        view = finder.findRequiredView(source, R.id.availableTv, "field 'mAvailableTv'");
        target.mAvailableTv = finder.castView(view, R.id.availableTv, "field 'mAvailableTv'");
        view = finder.findRequiredView(source, R.id.noUsedTv, "field 'noUsedTv'");
        target.noUsedTv = finder.castView(view, R.id.noUsedTv, "field 'noUsedTv'");
        view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
        target.mLine1 = finder.castView(view, R.id.line1, "field 'mLine1'");
        view = finder.findRequiredView(source, R.id.line2, "field 'mLine2'");
        target.mLine2 = finder.castView(view, R.id.line2, "field 'mLine2'");
        view = finder.findRequiredView(source, R.id.chooseCouponCode, "field 'couponCode'");
        target.couponCode = finder.castView(view, R.id.chooseCouponCode, "field 'couponCode'");
        view = finder.findRequiredView(source, R.id.chooseCouponBind, "field 'chooseCouponBind'");
        target.chooseCouponBind = finder.castView(view, R.id.chooseCouponBind, "field 'chooseCouponBind'");
        view = finder.findRequiredView(source, R.id.pullRefreshListView, "field 'lvRefresh'");
        target.lvRefresh = finder.castView(view, R.id.pullRefreshListView, "field 'lvRefresh'");
        view = finder.findRequiredView(source, R.id.chooseCouponDefaultLayout, "field 'mDefaultRel'");
        target.mDefaultRel = finder.castView(view, R.id.chooseCouponDefaultLayout, "field 'mDefaultRel'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the same ten fields that bind set drops the activity's references to its views.
        target.mTtileLeftTv = null;
        target.mTitleRightTv = null;
        target.mAvailableTv = null;
        target.noUsedTv = null;
        target.mLine1 = null;
        target.mLine2 = null;
        target.couponCode = null;
        target.chooseCouponBind = null;
        target.lvRefresh = null;
        target.mDefaultRel = null;
    }
}
