/*
 * Binds the six view fields of an OderListFragment to their views and releases them again. bind
 * looks up each view by its resource id in the given source and casts it into the matching field
 * of the target. unbind sets the same fields back to null.
 */
package com.tellerex.winebuyer.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.tellerex.winebuyer.R;

public class OderListFragment$$ViewBinder<T extends OderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument names the field in the error that findRequiredView raises when the
    // layout has no view with that id. Binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.my_order_pullExpanableListView, "field 'lvRefresh'");
    target.lvRefresh = finder.castView(view, R.id.my_order_pullExpanableListView, "field 'lvRefresh'");
    view = finder.findRequiredView(source, R.id.my_order_list_bottomLayout, "field 'unPaidLayout'");
    target.unPaidLayout = finder.castView(view, R.id.my_order_list_bottomLayout, "field 'unPaidLayout'");
    view = finder.findRequiredView(source, R.id.viewSettlement_allSelectBox, "field 'mSelectBox'");
    target.mSelectBox = finder.castView(view, R.id.viewSettlement_allSelectBox, "field 'mSelectBox'");
    view = finder.findRequiredView(source, R.id.viewSettlement_priceAllTv, "field 'mPriceTotalTv'");
    target.mPriceTotalTv = finder.castView(view, R.id.viewSettlement_priceAllTv, "field 'mPriceTotalTv'");
    view = finder.findRequiredView(source, R.id.viewSettlement_menuTv, "field 'mPayTv'");
    target.mPayTv = finder.castView(view, R.id.viewSettlement_menuTv, "field 'mPayTv'");
    view = finder.findRequiredView(source, R.id.viewDerate_priceTv, "field 'mPriceDerateTv'");
    target.mPriceDerateTv = finder.castView(view, R.id.viewDerate_priceTv, "field 'mPriceDerateTv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field drops the fragment's references to its views.
    target.lvRefresh = null;
    target.unPaidLayout = null;
    target.mSelectBox = null;
    target.mPriceTotalTv = null;
    target.mPayTv = null;
    target.mPriceDerateTv = null;
  }
}
