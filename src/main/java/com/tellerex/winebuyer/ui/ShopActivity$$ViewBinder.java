/*
 * Connects ShopActivity's view fields to the views in its layout. bind looks up each required view
 * by id in source, casts it to the field's type and stores it on the target. unbind sets the same
 * ten fields back to null. The string passed with each lookup names the field and is used in the
 * error raised when a view is missing or has the wrong type.
 */
package com.tellerex.winebuyer.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.winebuyer.R;

public class ShopActivity$$ViewBinder<T extends ShopActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every field is non-null once bind returns, because findRequiredView fails instead of
     * returning null. castView takes its type from the field it is assigned to, so a layout view
     * of another type fails here rather than at first use.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Ids and field names do not match by name, as with backIv here and goodDetail_rightIv for
        // mShopCart, so check the id before changing a field.
        view = finder.findRequiredView(source, R.id.backIv, "field 'mTtileLeftTv'");
        target.mTtileLeftTv = finder.castView(view, R.id.backIv, "field 'mTtileLeftTv'");
        view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
        target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
        view = finder.findRequiredView(source, R.id.baseTitle_rightIv, "field 'mTitleRightDots'");
        target.mTitleRightDots = finder.castView(view, R.id.baseTitle_rightIv, "field 'mTitleRightDots'");
        view = finder.findRequiredView(source, R.id.goodDetail_rightIv, "field 'mShopCart'");
        target.mShopCart = finder.castView(view, R.id.goodDetail_rightIv, "field 'mShopCart'");
        view = finder.findRequiredView(source, R.id.detail_cart_total_count, "field 'mCartNumTv'");
        target.mCartNumTv = finder.castView(view, R.id.detail_cart_total_count, "field 'mCartNumTv'");
        view = finder.findRequiredView(source, R.id.shop_categoryRel, "field 'mCategoryRel'");
        target.mCategoryRel = finder.castView(view, R.id.shop_categoryRel, "field 'mCategoryRel'");
        view = finder.findRequiredView(source, R.id.shop_shopContactRel, "field 'mContactRel'");
        target.mContactRel = finder.castView(view, R.id.shop_shopContactRel, "field 'mContactRel'");
        view = finder.findRequiredView(source, R.id.shop_shopDetailTv, "field 'mSellerDetailTv'");
        target.mSellerDetailTv = finder.castView(view, R.id.shop_shopDetailTv, "field 'mSellerDetailTv'");
        view = finder.findRequiredView(source, R.id.defaultImg, "field 'mNoImageView'");
        target.mNoImageView = finder.castView(view, R.id.defaultImg, "field 'mNoImageView'");
        view = finder.findRequiredView(source, R.id.shop_pullListView, "field 'mPullToRefreshListView'");
        target.mPullToRefreshListView = finder.castView(view, R.id.shop_pullListView, "field 'mPullToRefreshListView'");
    }

    /**
     * Clears exactly the fields bind set, so a field added to one method must also be added to the
     * other.
     */
    @Override public void unbind(T target) {
        target.mTtileLeftTv = null;
        target.mTitleMiddleTv = null;
        target.mTitleRightDots = null;
        target.mShopCart = null;
        target.mCartNumTv = null;
        target.mCategoryRel = null;
        target.mContactRel = null;
        target.mSellerDetailTv = null;
        target.mNoImageView = null;
        target.mPullToRefreshListView = null;
    }
}
