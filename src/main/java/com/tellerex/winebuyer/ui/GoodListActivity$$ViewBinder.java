/*
 * Connects the product list screen's views to GoodListActivity's fields through ButterKnife. bind
 * looks up each view by its resource id in the given source, casts it to the field's type and
 * stores it on the target. unbind drops the same references again. The activity's fields are only
 * usable between these two calls.
 */
package com.tellerex.winebuyer.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.view.FloatingGroupExpandableListView;

/**
 * The bound T extends GoodListActivity, so this binder fills the fields on that activity or on any
 * subclass. It assigns the fields directly, which is why the activity declares them without
 * private.
 */
public class GoodListActivity$$ViewBinder<T extends GoodListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds one view and then casts it, and both calls carry the field's
   * description so that an error names the field. Both lookups are the required kind. A layout
   * that lacks any of these thirteen ids, or has one with a different view type, makes bind throw
   * instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_searchTitle_rightIv, "field 'mRightIv'");
    target.mRightIv = finder.castView(view, R.id.view_searchTitle_rightIv, "field 'mRightIv'");
    view = finder.findRequiredView(source, R.id.view_searchTitle_searchEdt, "field 'mSearchEdt'");
    target.mSearchEdt = finder.castView(view, R.id.view_searchTitle_searchEdt, "field 'mSearchEdt'");
    view = finder.findRequiredView(source, R.id.goodList_orderingTv, "field 'mOrderingTv'");
    target.mOrderingTv = finder.castView(view, R.id.goodList_orderingTv, "field 'mOrderingTv'");
    view = finder.findRequiredView(source, R.id.goodList_priceTv, "field 'mPriceTv'");
    target.mPriceTv = finder.castView(view, R.id.goodList_priceTv, "field 'mPriceTv'");
    view = finder.findRequiredView(source, R.id.goodList_listView, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.goodList_listView, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.goods_list_drawerLayout, "field 'goodsListDrewerLayout'");
    target.goodsListDrewerLayout = finder.castView(view, R.id.goods_list_drawerLayout, "field 'goodsListDrewerLayout'");
    view = finder.findRequiredView(source, R.id.filter_attribute_drawerRl, "field 'filterAttributeDrawerRl'");
    target.filterAttributeDrawerRl = finder.castView(view, R.id.filter_attribute_drawerRl, "field 'filterAttributeDrawerRl'");
    view = finder.findRequiredView(source, R.id.goods_filter_attributeElv, "field 'mReExpanableListView'");
    target.mReExpanableListView = finder.castView(view, R.id.goods_filter_attributeElv, "field 'mReExpanableListView'");
    view = finder.findRequiredView(source, R.id.filter_okBtn, "field 'filterOkBtn'");
    target.filterOkBtn = finder.castView(view, R.id.filter_okBtn, "field 'filterOkBtn'");
    view = finder.findRequiredView(source, R.id.filter_resetBtn, "field 'filterResetBtn'");
    target.filterResetBtn = finder.castView(view, R.id.filter_resetBtn, "field 'filterResetBtn'");
    view = finder.findRequiredView(source, R.id.filter_startPriceEdt, "field 'mStartPriceEdt'");
    target.mStartPriceEdt = finder.castView(view, R.id.filter_startPriceEdt, "field 'mStartPriceEdt'");
    view = finder.findRequiredView(source, R.id.filter_endPriceEdt, "field 'mEndPriceEdt'");
    target.mEndPriceEdt = finder.castView(view, R.id.filter_endPriceEdt, "field 'mEndPriceEdt'");
    view = finder.findRequiredView(source, R.id.filter_attribute_titleLeftIv, "field 'filterAttributeTitleIv'");
    target.filterAttributeTitleIv = finder.castView(view, R.id.filter_attribute_titleLeftIv, "field 'filterAttributeTitleIv'");
  }

  /**
   * Clears exactly the thirteen fields that bind sets, so the activity stops holding those views.
   * Any use of them after this sees null.
   */
  @Override public void unbind(T target) {
    target.mRightIv = null;
    target.mSearchEdt = null;
    target.mOrderingTv = null;
    target.mPriceTv = null;
    target.mLv = null;
    target.goodsListDrewerLayout = null;
    target.filterAttributeDrawerRl = null;
    target.mReExpanableListView = null;
    target.filterOkBtn = null;
    target.filterResetBtn = null;
    target.mStartPriceEdt = null;
    target.mEndPriceEdt = null;
    target.filterAttributeTitleIv = null;
  }
}
