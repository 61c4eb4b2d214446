/*
 * Fills the @Bind fields of a CollectActivity by finding each required view by resource id in the
 * given source and casting it to the field's type, then clears those fields again on unbind. The
 * quoted descriptions only label the field in the error reported when a view is missing or has the
 * wrong type.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.winebuyer.R;

public class CollectActivity$$ViewBinder<T extends CollectActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = finder.findRequiredView(source, R.id.baseTitle_leftTv,
				"field 'mTittleLeft'");
		target.mTittleLeft = finder.castView(view, R.id.baseTitle_leftTv,
				"field 'mTittleLeft'");
		view = finder.findRequiredView(source, R.id.baseTitle_milddleTv,
				"field 'mTittleMiddle'");
		target.mTittleMiddle = finder.castView(view,
				R.id.baseTitle_milddleTv, "field 'mTittleMiddle'");
		view = finder.findRequiredView(source, R.id.goodsTv, "field 'mGoodsTv'");
		target.mGoodsTv = finder.castView(view, R.id.goodsTv, "field 'mGoodsTv'");
		view = finder.findRequiredView(source, R.id.lineGoodsTv,
				"field 'mGoodsLine'");
		target.mGoodsLine = finder.castView(view, R.id.lineGoodsTv,
				"field 'mGoodsLine'");
		view = finder.findRequiredView(source, R.id.shopsTv, "field 'mShopsTv'");
		target.mShopsTv = finder.castView(view, R.id.shopsTv, "field 'mShopsTv'");
		view = finder.findRequiredView(source, R.id.lineshopsTv,
				"field 'mShopsLine'");
		target.mShopsLine = finder.castView(view, R.id.lineshopsTv,
				"field 'mShopsLine'");
		view = finder.findRequiredView(source, R.id.listView, "field 'mLv'");
		target.mLv = finder.castView(view, R.id.listView, "field 'mLv'");
	}

	@Override
	public void unbind(T target) {
		target.mTittleLeft = null;
		target.mTittleMiddle = null;
		target.mGoodsTv = null;
		target.mGoodsLine = null;
		target.mShopsTv = null;
		target.mShopsLine = null;
		target.mLv = null;
	}
}
