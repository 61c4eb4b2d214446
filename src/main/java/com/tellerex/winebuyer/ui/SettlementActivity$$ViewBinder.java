/*
 * Connects each view of the settlement layout to the matching field of a SettlementActivity, and
 * disconnects them again. bind looks up nineteen ids through the ButterKnife Finder and casts each
 * view to the type of the field it is stored in. unbind sets the same nineteen fields back to
 * null, so the activity no longer holds the views. bind has to run before the activity uses any of
 * these fields, because its setup and click handlers call methods on them without null checks.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.winebuyer.R;

/**
 * The type bound T accepts SettlementActivity or a subclass. The direct field writes below need
 * those fields to be non-private and reachable from this package.
 */
public class SettlementActivity$$ViewBinder<T extends SettlementActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required one. If an id is missing from source, findRequiredView fails with a
   * message built from the quoted field description, so bind stops at the first missing view
   * instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view is reused for every lookup. castView then converts it to the field's declared
    // type, which is a TextView here and an ExpandableListView, RadioButton, CheckBox or layout
    // further down; a view of another type makes that cast fail.
    view = finder.findRequiredView(source, R.id.settlement_receiverNameTv, "field 'mRecevierNameTv'");
    target.mRecevierNameTv = finder.castView(view, R.id.settlement_receiverNameTv, "field 'mRecevierNameTv'");
    view = finder.findRequiredView(source, R.id.settlement_receiverPhoneTv, "field 'mRecevierPhoneTv'");
    target.mRecevierPhoneTv = finder.castView(view, R.id.settlement_receiverPhoneTv, "field 'mRecevierPhoneTv'");
    view = finder.findRequiredView(source, R.id.settlement_receiverRegionTv, "field 'mRecevierRegionTv'");
    target.mRecevierRegionTv = finder.castView(view, R.id.settlement_receiverRegionTv, "field 'mRecevierRegionTv'");
    view = finder.findRequiredView(source, R.id.settlement_expanableListView, "field 'mExpandableListView'");
    target.mExpandableListView = finder.castView(view, R.id.settlement_expanableListView, "field 'mExpandableListView'");
    view = finder.findRequiredView(source, R.id.online_check, "field 'mOlineCheck'");
    target.mOlineCheck = finder.castView(view, R.id.online_check, "field 'mOlineCheck'");
    view = finder.findRequiredView(source, R.id.off_check, "field 'mOfflineCheck'");
    target.mOfflineCheck = finder.castView(view, R.id.off_check, "field 'mOfflineCheck'");
    view = finder.findRequiredView(source, R.id.viewSettlement_allSelectBox, "field 'mSelectBox'");
    target.mSelectBox = finder.castView(view, R.id.viewSettlement_allSelectBox, "field 'mSelectBox'");
    view = finder.findRequiredView(source, R.id.viewSettlement_priceAllTv, "field 'mPriceTotalTv'");
    target.mPriceTotalTv = finder.castView(view, R.id.viewSettlement_priceAllTv, "field 'mPriceTotalTv'");
    view = finder.findRequiredView(source, R.id.viewDerate_priceTv, "field 'mPriceDerateTv'");
    target.mPriceDerateTv = finder.castView(view, R.id.viewDerate_priceTv, "field 'mPriceDerateTv'");
    view = finder.findRequiredView(source, R.id.addNew, "field 'mAddNewAddress'");
    target.mAddNewAddress = finder.castView(view, R.id.addNew, "field 'mAddNewAddress'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mBaseTitleMilddleTv'");
    target.mBaseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mBaseTitleMilddleTv'");
    view = finder.findRequiredView(source, R.id.online, "field 'mOnlineRl'");
    target.mOnlineRl = finder.castView(view, R.id.online, "field 'mOnlineRl'");
    view = finder.findRequiredView(source, R.id.offline, "field 'mOfflineRl'");
    target.mOfflineRl = finder.castView(view, R.id.offline, "field 'mOfflineRl'");
    view = finder.findRequiredView(source, R.id.settlement_modulePocketRl, "field 'modulePocketRl'");
    target.modulePocketRl = finder.castView(view, R.id.settlement_modulePocketRl, "field 'modulePocketRl'");
    view = finder.findRequiredView(source, R.id.settlement_usePcketMoneyTv, "field 'usePcketMoneyTv'");
    target.usePcketMoneyTv = finder.castView(view, R.id.settlement_usePcketMoneyTv, "field 'usePcketMoneyTv'");
    view = finder.findRequiredView(source, R.id.settlement_modulePocketCheckRb, "field 'modulePocketCheckRb'");
    target.modulePocketCheckRb = finder.castView(view, R.id.settlement_modulePocketCheckRb, "field 'modulePocketCheckRb'");
    view = finder.findRequiredView(source, R.id.viewSettlement_menuTv, "field 'mSettlementOrderTv'");
    target.mSettlementOrderTv = finder.castView(view, R.id.viewSettlement_menuTv, "field 'mSettlementOrderTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mBaseTitleLeftTv'");
    target.mBaseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mBaseTitleLeftTv'");
    view = finder.findRequiredView(source, R.id.addressInfo, "field 'mAddressInfo'");
    target.mAddressInfo = finder.castView(view, R.id.addressInfo, "field 'mAddressInfo'");
  }

  /**
   * Clears exactly the fields bind set, in the same order. After this, any activity handler that
   * still touches one of these views would find a null field.
   */
  @Override public void unbind(T target) {
    target.mRecevierNameTv = null;
    target.mRecevierPhoneTv = null;
    target.mRecevierRegionTv = null;
    target.mExpandableListView = null;
    target.mOlineCheck = null;
    target.mOfflineCheck = null;
    target.mSelectBox = null;
    target.mPriceTotalTv = null;
    target.mPriceDerateTv = null;
    target.mAddNewAddress = null;
    target.mBaseTitleMilddleTv = null;
    target.mOnlineRl = null;
    target.mOfflineRl = null;
    target.modulePocketRl = null;
    target.usePcketMoneyTv = null;
    target.modulePocketCheckRb = null;
    target.mSettlementOrderTv = null;
    target.mBaseTitleLeftTv = null;
    target.mAddressInfo = null;
  }
}
