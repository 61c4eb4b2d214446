package com.tellerex.winebuyer.ui;

import android.view.View;

import com.tellerex.winebuyer.R;

public class ApplyRefundAcivity$$ViewBinder<T extends com.tellerex.winebuyer.ui.ApplyRefundAcivity> implements butterknife.ButterKnife.ViewBinder<T>{

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source
  ){
    // One local is reused for each lookup before the typed cast.
    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted field name labels
    // that failure. castView then checks the view's type against the field's.
    view = (View) finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = (android.widget.TextView)finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");

    view = (View) finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = (android.widget.TextView)finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");

    view = (View) finder.findRequiredView(source, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    target.mTitleRightImg = (android.widget.ImageView)finder.castView(view, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");

    // The layout must declare this id as ReExpanableListView, or the cast fails.
    view = (View) finder.findRequiredView(source, R.id.applyRefund_expanableListView, "field 'mExpanableListView'");
    target.mExpanableListView = (com.tellerex.winebuyer.view.ReExpanableListView)finder.castView(view, R.id.applyRefund_expanableListView, "field 'mExpanableListView'");

    view = (View) finder.findRequiredView(source, R.id.applyRefund_whyTv, "field 'mWhyTv'");
    target.mWhyTv = (android.widget.TextView)finder.castView(view, R.id.applyRefund_whyTv, "field 'mWhyTv'");

    view = (View) finder.findRequiredView(source, R.id.applyRefund_detailEdt, "field 'mRemarkEdt'");
    target.mRemarkEdt = (android.widget.EditText)finder.castView(view, R.id.applyRefund_detailEdt, "field 'mRemarkEdt'");

    view = (View) finder.findRequiredView(source, R.id.orderDetailCall, "field 'orderDetailCall'");
    target.orderDetailCall = (android.widget.RelativeLayout)finder.castView(view, R.id.orderDetailCall, "field 'orderDetailCall'");

    view = (View) finder.findRequiredView(source, R.id.orderNumTextView, "field 'mOrderNumTv'");
    target.mOrderNumTv = (android.widget.TextView)finder.castView(view, R.id.orderNumTextView, "field 'mOrderNumTv'");

    view = (View) finder.findRequiredView(source, R.id.orderStateTextView, "field 'mOrderStateTv'");
    target.mOrderStateTv = (android.widget.TextView)finder.castView(view, R.id.orderStateTextView, "field 'mOrderStateTv'");

    view = (View) finder.findRequiredView(source, R.id.goodsTotalMoneyTextView, "field 'mGoodsTotalMoneyTv'");
    target.mGoodsTotalMoneyTv = (android.widget.TextView)finder.castView(view, R.id.goodsTotalMoneyTextView, "field 'mGoodsTotalMoneyTv'");

    view = (View) finder.findRequiredView(source, R.id.goodsUnpaidTextView, "field 'mGoodsUnpaidTv'");
    target.mGoodsUnpaidTv = (android.widget.TextView)finder.castView(view, R.id.goodsUnpaidTextView, "field 'mGoodsUnpaidTv'");

    view = (View) finder.findRequiredView(source, R.id.orderUnpaidTextView, "field 'mOrderUnpaidTv'");
    target.mOrderUnpaidTv = (android.widget.TextView)finder.castView(view, R.id.orderUnpaidTextView, "field 'mOrderUnpaidTv'");

    view = (View) finder.findRequiredView(source, R.id.couponUnpaidTextView, "field 'mCouponUnpaidTv'");
    target.mCouponUnpaidTv = (android.widget.TextView)finder.castView(view, R.id.couponUnpaidTextView, "field 'mCouponUnpaidTv'");

    view = (View) finder.findRequiredView(source, R.id.orderDetail_usePocketMoney, "field 'usePocketMoney'");
    target.usePocketMoney = (android.widget.TextView)finder.castView(view, R.id.orderDetail_usePocketMoney, "field 'usePocketMoney'");

    view = (View) finder.findRequiredView(source, R.id.order_detail_modulePockeyRl, "field 'modulePockeyRl'");
    target.modulePockeyRl = (android.widget.RelativeLayout)finder.castView(view, R.id.order_detail_modulePockeyRl, "field 'modulePockeyRl'");

    view = (View) finder.findRequiredView(source, R.id.order_detail_modulePockeTipTv, "field 'modulePockeTipTv'");
    target.modulePockeTipTv = (android.widget.TextView)finder.castView(view, R.id.order_detail_modulePockeTipTv, "field 'modulePockeTipTv'");

    view = (View) finder.findRequiredView(source, R.id.firstOrderLayout, "field 'mFirstOrderLv'");
    target.mFirstOrderLv = (android.widget.RelativeLayout)finder.castView(view, R.id.firstOrderLayout, "field 'mFirstOrderLv'");

    view = (View) finder.findRequiredView(source, R.id.firstOrderUnpaidTextView, "field 'mFirstOrderUnpaidTv'");
    target.mFirstOrderUnpaidTv = (android.widget.TextView)finder.castView(view, R.id.firstOrderUnpaidTextView, "field 'mFirstOrderUnpaidTv'");

    view = (View) finder.findRequiredView(source, R.id.orderTotalMoneyTextView, "field 'mOrderTotalMoneyTv'");
    target.mOrderTotalMoneyTv = (android.widget.TextView)finder.castView(view, R.id.orderTotalMoneyTextView, "field 'mOrderTotalMoneyTv'");

    view = (View) finder.findRequiredView(source, R.id.orderPayTypeTextView, "field 'mOrderPayTypeTv'");
    target.mOrderPayTypeTv = (android.widget.TextView)finder.castView(view, R.id.orderPayTypeTextView, "field 'mOrderPayTypeTv'");

    view = (View) finder.findRequiredView(source, R.id.orderDetailCallToBuyer, "field 'orderDetailCallToBuyer'");
    target.orderDetailCallToBuyer = (android.widget.RelativeLayout)finder.castView(view, R.id.orderDetailCallToBuyer, "field 'orderDetailCallToBuyer'");

    // The layout must declare this id as a PullToRefreshScrollView for the cast to succeed.
    view = (View) finder.findRequiredView(source, R.id.pullScrollView, "field 'pullScrollView'");
    target.pullScrollView = (com.handmark.pulltorefresh.library.PullToRefreshScrollView)finder.castView(view, R.id.pullScrollView, "field 'pullScrollView'");
  }

  /**
   * Every bound field is reset to null, so activity code that runs after unbind sees null views.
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
