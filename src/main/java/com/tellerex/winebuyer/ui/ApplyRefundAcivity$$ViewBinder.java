/*
 * Looks up each view the refund screen needs by its id in the source, casts it to the type of the
 * matching field and stores it on the target activity; unbind later clears those same fields to
 * null. Each lookup is required, so bind can only run once the layout holding all these ids is in
 * place. The quoted field name passed with each id labels the field when a view is missing or has
 * the wrong type. The fields set in bind and cleared in unbind match one for one, so adding a
 * bound view means editing both methods.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;

import com.tellerex.winebuyer.R;

/**
 * The type parameter accepts the activity or any subclass, since only the inherited
 * package-visible fields are touched.
 */
public class ApplyRefundAcivity$$ViewBinder<T extends com.tellerex.winebuyer.ui.ApplyRefundAcivity> implements butterknife.ButterKnife.ViewBinder<T>{

  /**
   * Each pair of calls first fetches the view by id from source, failing at once if it is absent,
   * then casts it to the field's declared type, so a layout change that swaps a widget's type
   * breaks here rather than later.
   */
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source
  ){
    // One scratch variable is reused for every lookup; only the typed field keeps each view.
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");

    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");

    view = finder.findRequiredView(source, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    target.mTitleRightImg = finder.castView(view, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");

    // The field is declared as ReExpanableListView, so the view under this id in the layout must
    // be that class or a subclass for the cast to succeed.
    view = finder.findRequiredView(source, R.id.applyRefund_expanableListView, "field 'mExpanableListView'");
    target.mExpanableListView = finder.castView(view, R.id.applyRefund_expanableListView, "field 'mExpanableListView'");

    view = finder.findRequiredView(source, R.id.applyRefund_whyTv, "field 'mWhyTv'");
    target.mWhyTv = finder.castView(view, R.id.applyRefund_whyTv, "field 'mWhyTv'");

    view = finder.findRequiredView(source, R.id.applyRefund_detailEdt, "field 'mRemarkEdt'");
    target.mRemarkEdt = finder.castView(view, R.id.applyRefund_detailEdt, "field 'mRemarkEdt'");

    // Several ids here refer to RelativeLayout rows used as tap targets, not text views; the cast
    // follows the field type in the activity.
    view = finder.findRequiredView(source, R.id.orderDetailCall, "field 'orderDetailCall'");
    target.orderDetailCall = finder.castView(view, R.id.orderDetailCall, "field 'orderDetailCall'");

    view = finder.findRequiredView(source, R.id.orderNumTextView, "field 'mOrderNumTv'");
    target.mOrderNumTv = finder.castView(view, R.id.orderNumTextView, "field 'mOrderNumTv'");

    view = finder.findRequiredView(source, R.id.orderStateTextView, "field 'mOrderStateTv'");
    target.mOrderStateTv = finder.castView(view, R.id.orderStateTextView, "field 'mOrderStateTv'");

    view = finder.findRequiredView(source, R.id.goodsTotalMoneyTextView, "field 'mGoodsTotalMoneyTv'");
    target.mGoodsTotalMoneyTv = finder.castView(view, R.id.goodsTotalMoneyTextView, "field 'mGoodsTotalMoneyTv'");

    view = finder.findRequiredView(source, R.id.goodsUnpaidTextView, "field 'mGoodsUnpaidTv'");
    target.mGoodsUnpaidTv = finder.castView(view, R.id.goodsUnpaidTextView, "field 'mGoodsUnpaidTv'");

    view = finder.findRequiredView(source, R.id.orderUnpaidTextView, "field 'mOrderUnpaidTv'");
    target.mOrderUnpaidTv = finder.castView(view, R.id.orderUnpaidTextView, "field 'mOrderUnpaidTv'");

    view = finder.findRequiredView(source, R.id.couponUnpaidTextView, "field 'mCouponUnpaidTv'");
    target.mCouponUnpaidTv = finder.castView(view, R.id.couponUnpaidTextView, "field 'mCouponUnpaidTv'");

    view = finder.findRequiredView(source, R.id.orderDetail_usePocketMoney, "field 'usePocketMoney'");
    target.usePocketMoney = finder.castView(view, R.id.orderDetail_usePocketMoney, "field 'usePocketMoney'");

    view = finder.findRequiredView(source, R.id.order_detail_modulePockeyRl, "field 'modulePockeyRl'");
    target.modulePockeyRl = finder.castView(view, R.id.order_detail_modulePockeyRl, "field 'modulePockeyRl'");

    view = finder.findRequiredView(source, R.id.order_detail_modulePockeTipTv, "field 'modulePockeTipTv'");
    target.modulePockeTipTv = finder.castView(view, R.id.order_detail_modulePockeTipTv, "field 'modulePockeTipTv'");

    view = finder.findRequiredView(source, R.id.firstOrderLayout, "field 'mFirstOrderLv'");
    target.mFirstOrderLv = finder.castView(view, R.id.firstOrderLayout, "field 'mFirstOrderLv'");

    view = finder.findRequiredView(source, R.id.firstOrderUnpaidTextView, "field 'mFirstOrderUnpaidTv'");
    target.mFirstOrderUnpaidTv = finder.castView(view, R.id.firstOrderUnpaidTextView, "field 'mFirstOrderUnpaidTv'");

    view = finder.findRequiredView(source, R.id.orderTotalMoneyTextView, "field 'mOrderTotalMoneyTv'");
    target.mOrderTotalMoneyTv = finder.castView(view, R.id.orderTotalMoneyTextView, "field 'mOrderTotalMoneyTv'");

    view = finder.findRequiredView(source, R.id.orderPayTypeTextView, "field 'mOrderPayTypeTv'");
    target.mOrderPayTypeTv = finder.castView(view, R.id.orderPayTypeTextView, "field 'mOrderPayTypeTv'");

    view = finder.findRequiredView(source, R.id.orderDetailCallToBuyer, "field 'orderDetailCallToBuyer'");
    target.orderDetailCallToBuyer = finder.castView(view, R.id.orderDetailCallToBuyer, "field 'orderDetailCallToBuyer'");

    // The scroll view is bound last, but order has no effect because each lookup is independent of
    // the others.
    view = finder.findRequiredView(source, R.id.pullScrollView, "field 'pullScrollView'");
    target.pullScrollView = finder.castView(view, R.id.pullScrollView, "field 'pullScrollView'");
  }

  /**
   * Setting every bound field to null stops the activity from holding references to the views
   * after teardown; the views themselves are not altered.
   */
  @Override
  public void unbind(final T target
  ){
    target.mTtileLeftTv = null;

    target.mTitleMiddleTv = null;

    target.mTitleRightImg = null;

    target.mExpanableListView = null;

    target.mWhyTv = null;

    target.mRemarkEdt = null;

    target.orderDetailCall = null;

    target.mOrderNumTv = null;

    target.mOrderStateTv = null;

    target.mGoodsTotalMoneyTv = null;

    target.mGoodsUnpaidTv = null;

    target.mOrderUnpaidTv = null;

    target.mCouponUnpaidTv = null;

    target.usePocketMoney = null;

    target.modulePockeyRl = null;

    target.modulePockeTipTv = null;

    target.mFirstOrderLv = null;

    target.mFirstOrderUnpaidTv = null;

    target.mOrderTotalMoneyTv = null;

    target.mOrderPayTypeTv = null;

    target.orderDetailCallToBuyer = null;

    target.pullScrollView = null;

  }
}
