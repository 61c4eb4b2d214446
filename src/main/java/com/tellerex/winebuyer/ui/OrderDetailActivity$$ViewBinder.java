/*
 * Connects each view field of OrderDetailActivity to its view in the layout and later releases
 * them again. bind looks up every id in source through the ButterKnife Finder and stores the typed
 * result in the matching field of target. unbind sets the same 44 fields back to null, in the same
 * order. The two methods must name the same fields, so a field added to or removed from one
 * belongs in the other as well.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

/**
 * Works for OrderDetailActivity or any subclass of it. The fields it writes have no access
 * modifier in the activity, so this class must stay in the same package to assign them.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required: findRequiredView throws, quoting the description string, when
   * the id is absent from source. Every id therefore has to exist in the layout that source holds.
   * Fields are filled one after another in this order, so a failure on one id leaves all later
   * fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holder is reused for every lookup and only ever holds the view being cast at that
    // moment.
    View view;
    // Title bar: the left text is used as the back control and the middle text holds the page
    // title.
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    // The pull-to-refresh scroll container around the whole detail page; the activity disables its
    // pull mode.
    view = finder.findRequiredView(source, R.id.pullScrollView, "field 'pullScrollView'");
    target.pullScrollView = finder.castView(view, R.id.pullScrollView, "field 'pullScrollView'");
    // Order number and order state rows at the top of the page.
    view = finder.findRequiredView(source, R.id.orderNumTextView, "field 'orderNumTextView'");
    target.orderNumTextView = finder.castView(view, R.id.orderNumTextView, "field 'orderNumTextView'");
    view = finder.findRequiredView(source, R.id.orderStateTextView, "field 'orderStateTextView'");
    target.orderStateTextView = finder.castView(view, R.id.orderStateTextView, "field 'orderStateTextView'");
    // Receiver name, phone and region rows, filled from the order's address.
    view = finder.findRequiredView(source, R.id.settlement_receiverNameTv, "field 'settlement_receiverNameTv'");
    target.settlement_receiverNameTv = finder.castView(view, R.id.settlement_receiverNameTv, "field 'settlement_receiverNameTv'");
    view = finder.findRequiredView(source, R.id.settlement_receiverPhoneTv, "field 'settlement_receiverPhoneTv'");
    target.settlement_receiverPhoneTv = finder.castView(view, R.id.settlement_receiverPhoneTv, "field 'settlement_receiverPhoneTv'");
    view = finder.findRequiredView(source, R.id.settlement_receiverRegionTv, "field 'settlement_receiverRegionTv'");
    target.settlement_receiverRegionTv = finder.castView(view, R.id.settlement_receiverRegionTv, "field 'settlement_receiverRegionTv'");
    // Refund section: the outer layout, the reason and the buyer note. The result row with its tip
    // is shown only when the refund carries a note.
    view = finder.findRequiredView(source, R.id.salseReturnLayout, "field 'salseReturnLayout'");
    target.salseReturnLayout = finder.castView(view, R.id.salseReturnLayout, "field 'salseReturnLayout'");
    view = finder.findRequiredView(source, R.id.salseReturnReason, "field 'salseReturnReason'");
    target.salseReturnReason = finder.castView(view, R.id.salseReturnReason, "field 'salseReturnReason'");
    view = finder.findRequiredView(source, R.id.salseReturnResultLayout, "field 'salseReturnResultLayout'");
    target.salseReturnResultLayout = finder.castView(view, R.id.salseReturnResultLayout, "field 'salseReturnResultLayout'");
    view = finder.findRequiredView(source, R.id.salseReturnBuyerTip, "field 'salseReturnBuyerTip'");
    target.salseReturnBuyerTip = finder.castView(view, R.id.salseReturnBuyerTip, "field 'salseReturnBuyerTip'");
    view = finder.findRequiredView(source, R.id.salseReturnResultTip, "field 'salseReturnResultTip'");
    target.salseReturnResultTip = finder.castView(view, R.id.salseReturnResultTip, "field 'salseReturnResultTip'");
    // Shop name and the goods list. The list is resized after its adapter is set, because it sits
    // inside the scroll view.
    view = finder.findRequiredView(source, R.id.shopTextView, "field 'shopTextView'");
    target.shopTextView = finder.castView(view, R.id.shopTextView, "field 'shopTextView'");
    view = finder.findRequiredView(source, R.id.orderDetailGoodsListView, "field 'orderDetailGoodsListView'");
    target.orderDetailGoodsListView = finder.castView(view, R.id.orderDetailGoodsListView, "field 'orderDetailGoodsListView'");
    // Money rows; the activity fills each discount row only when its amount parses to more than
    // zero.
    view = finder.findRequiredView(source, R.id.goodsTotalMoneyTextView, "field 'goodsTotalMoneyTextView'");
    target.goodsTotalMoneyTextView = finder.castView(view, R.id.goodsTotalMoneyTextView, "field 'goodsTotalMoneyTextView'");
    view = finder.findRequiredView(source, R.id.goodsUnpaidTextView, "field 'goodsUnpaidTextView'");
    target.goodsUnpaidTextView = finder.castView(view, R.id.goodsUnpaidTextView, "field 'goodsUnpaidTextView'");
    view = finder.findRequiredView(source, R.id.orderUnpaidTextView, "field 'orderUnpaidTextView'");
    target.orderUnpaidTextView = finder.castView(view, R.id.orderUnpaidTextView, "field 'orderUnpaidTextView'");
    view = finder.findRequiredView(source, R.id.couponUnpaidTextView, "field 'couponUnpaidTextView'");
    target.couponUnpaidTextView = finder.castView(view, R.id.couponUnpaidTextView, "field 'couponUnpaidTextView'");
    view = finder.findRequiredView(source, R.id.firstOrderLayout, "field 'firstOrderLayout'");
    target.firstOrderLayout = finder.castView(view, R.id.firstOrderLayout, "field 'firstOrderLayout'");
    view = finder.findRequiredView(source, R.id.firstOrderUnpaidTextView, "field 'firstOrderUnpaidTextView'");
    target.firstOrderUnpaidTextView = finder.castView(view, R.id.firstOrderUnpaidTextView, "field 'firstOrderUnpaidTextView'");
    // The description string uses the field name, not the id. A missing orderDetail_usePocketMoney
    // is therefore reported as usePocketMoney.
    view = finder.findRequiredView(source, R.id.orderDetail_usePocketMoney, "field 'usePocketMoney'");
    target.usePocketMoney = finder.castView(view, R.id.orderDetail_usePocketMoney, "field 'usePocketMoney'");
    // Cashback row, which the activity makes visible, and its tip text.
    view = finder.findRequiredView(source, R.id.order_detail_modulePockeyRl, "field 'modulePockeyRl'");
    target.modulePockeyRl = finder.castView(view, R.id.order_detail_modulePockeyRl, "field 'modulePockeyRl'");
    view = finder.findRequiredView(source, R.id.order_detail_modulePockeTipTv, "field 'modulePockeTipTv'");
    target.modulePockeTipTv = finder.castView(view, R.id.order_detail_modulePockeTipTv, "field 'modulePockeTipTv'");
    // Grand total, payment type, buyer note and seller note rows.
    view = finder.findRequiredView(source, R.id.orderTotalMoneyTextView, "field 'orderTotalMoneyTextView'");
    target.orderTotalMoneyTextView = finder.castView(view, R.id.orderTotalMoneyTextView, "field 'orderTotalMoneyTextView'");
    view = finder.findRequiredView(source, R.id.orderPayTypeTextView, "field 'orderPayTypeTextView'");
    target.orderPayTypeTextView = finder.castView(view, R.id.orderPayTypeTextView, "field 'orderPayTypeTextView'");
    view = finder.findRequiredView(source, R.id.orderBuyTipTextView, "field 'orderBuyTipTextView'");
    target.orderBuyTipTextView = finder.castView(view, R.id.orderBuyTipTextView, "field 'orderBuyTipTextView'");
    view = finder.findRequiredView(source, R.id.orderSellerTextView, "field 'orderSellerTextView'");
    target.orderSellerTextView = finder.castView(view, R.id.orderSellerTextView, "field 'orderSellerTextView'");
    // Delivery company and the courier's name and phone.
    view = finder.findRequiredView(source, R.id.expressCompanyTextView, "field 'expressCompanyTextView'");
    target.expressCompanyTextView = finder.castView(view, R.id.expressCompanyTextView, "field 'expressCompanyTextView'");
    view = finder.findRequiredView(source, R.id.expressMemberNameTextView, "field 'expressMemberNameTextView'");
    target.expressMemberNameTextView = finder.castView(view, R.id.expressMemberNameTextView, "field 'expressMemberNameTextView'");
    view = finder.findRequiredView(source, R.id.expressMemberPhoneTextView, "field 'expressMemberPhoneTextView'");
    target.expressMemberPhoneTextView = finder.castView(view, R.id.expressMemberPhoneTextView, "field 'expressMemberPhoneTextView'");
    // Container into which the activity adds one text view per order history entry, after clearing
    // it.
    view = finder.findRequiredView(source, R.id.order_detail_historyLayout, "field 'mHistoryLayout'");
    target.mHistoryLayout = finder.castView(view, R.id.order_detail_historyLayout, "field 'mHistoryLayout'");
    // Bottom action buttons; the activity decides which of them are visible from the order status.
    view = finder.findRequiredView(source, R.id.payButton, "field 'payButton'");
    target.payButton = finder.castView(view, R.id.payButton, "field 'payButton'");
    view = finder.findRequiredView(source, R.id.cancleOrderButton, "field 'cancleOrderButton'");
    target.cancleOrderButton = finder.castView(view, R.id.cancleOrderButton, "field 'cancleOrderButton'");
    view = finder.findRequiredView(source, R.id.salesReturnButton, "field 'salesReturnButton'");
    target.salesReturnButton = finder.castView(view, R.id.salesReturnButton, "field 'salesReturnButton'");
    view = finder.findRequiredView(source, R.id.salesFakeButton, "field 'salesFakeButton'");
    target.salesFakeButton = finder.castView(view, R.id.salesFakeButton, "field 'salesFakeButton'");
    view = finder.findRequiredView(source, R.id.salesReturnAginButton, "field 'salesReturnAginButton'");
    target.salesReturnAginButton = finder.castView(view, R.id.salesReturnAginButton, "field 'salesReturnAginButton'");
    view = finder.findRequiredView(source, R.id.buyAginButton, "field 'buyAginButton'");
    target.buyAginButton = finder.castView(view, R.id.buyAginButton, "field 'buyAginButton'");
    view = finder.findRequiredView(source, R.id.buyAginFromCancleButton, "field 'buyAginFromCancleButton'");
    target.buyAginFromCancleButton = finder.castView(view, R.id.buyAginFromCancleButton, "field 'buyAginFromCancleButton'");
    // Id backToCart binds to field backToCartButton. Renaming either one needs the matching change
    // here and in unbind.
    view = finder.findRequiredView(source, R.id.backToCart, "field 'backToCartButton'");
    target.backToCartButton = finder.castView(view, R.id.backToCart, "field 'backToCartButton'");
    view = finder.findRequiredView(source, R.id.sureAccepetButton, "field 'sureAccepetButton'");
    target.sureAccepetButton = finder.castView(view, R.id.sureAccepetButton, "field 'sureAccepetButton'");
    // Clickable rows that start the service phone call and open the seller chat popup.
    view = finder.findRequiredView(source, R.id.orderDetailCall, "field 'orderDetailCall'");
    target.orderDetailCall = finder.castView(view, R.id.orderDetailCall, "field 'orderDetailCall'");
    view = finder.findRequiredView(source, R.id.orderDetailCallToBuyer, "field 'orderDetailCallToBuyer'");
    target.orderDetailCallToBuyer = finder.castView(view, R.id.orderDetailCallToBuyer, "field 'orderDetailCallToBuyer'");
    // Express layout, which the activity hides when the order has no courier details.
    view = finder.findRequiredView(source, R.id.expressMenberLayout, "field 'expressMenberLayout'");
    target.expressMenberLayout = finder.castView(view, R.id.expressMenberLayout, "field 'expressMenberLayout'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds views once it is unbound.
   * Code that reads these fields after this call gets null.
   */
  @Override public void unbind(T target) {
    target.baseTitleLeftTv = null;
    target.baseTitleMilddleTv = null;
    target.pullScrollView = null;
    target.orderNumTextView = null;
    target.orderStateTextView = null;
    target.settlement_receiverNameTv = null;
    target.settlement_receiverPhoneTv = null;
    target.settlement_receiverRegionTv = null;
    target.salseReturnLayout = null;
    target.salseReturnReason = null;
    target.salseReturnResultLayout = null;
    target.salseReturnBuyerTip = null;
    target.salseReturnResultTip = null;
    target.shopTextView = null;
    target.orderDetailGoodsListView = null;
    target.goodsTotalMoneyTextView = null;
    target.goodsUnpaidTextView = null;
    target.orderUnpaidTextView = null;
    target.couponUnpaidTextView = null;
    target.firstOrderLayout = null;
    target.firstOrderUnpaidTextView = null;
    target.usePocketMoney = null;
    target.modulePockeyRl = null;
    target.modulePockeTipTv = null;
    target.orderTotalMoneyTextView = null;
    target.orderPayTypeTextView = null;
    target.orderBuyTipTextView = null;
    target.orderSellerTextView = null;
    target.expressCompanyTextView = null;
    target.expressMemberNameTextView = null;
    target.expressMemberPhoneTextView = null;
    target.mHistoryLayout = null;
    target.payButton = null;
    target.cancleOrderButton = null;
    target.salesReturnButton = null;
    target.salesFakeButton = null;
    target.salesReturnAginButton = null;
    target.buyAginButton = null;
    target.buyAginFromCancleButton = null;
    target.backToCartButton = null;
    target.sureAccepetButton = null;
    target.orderDetailCall = null;
    target.orderDetailCallToBuyer = null;
    target.expressMenberLayout = null;
  }
}
