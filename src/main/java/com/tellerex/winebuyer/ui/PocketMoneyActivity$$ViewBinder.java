/*
 * Binds the three views a PocketMoneyActivity uses to its fields, and clears them again. bind
 * looks up each id as a required view in source and casts it to its field's type. unbind sets the
 * same three fields to null.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.winebuyer.R;

public class PocketMoneyActivity$$ViewBinder<T extends PocketMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error ButterKnife raises when the id is missing from
    // the layout or the cast fails.
    view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tvBack, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tvMoney, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tvMoney, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv, "field 'mLv'");
  }

  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvMoney = null;
    target.mLv = null;
  }
}
