package com.tellerex.winebuyer.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner pages. With more than two pictures the pager loops: it gets a very large page count and
 * position % size picks the picture, so one view serves several positions.
 */
public class HomeBannerPagetAdapter extends PagerAdapter {
    private List<ImageView> pageViews;

    public HomeBannerPagetAdapter(Activity activity, List<ImageView> pageViews) {
        this.pageViews = pageViews;
    }

    private boolean isLooping() {
        return pageViews.size() > 2;
    }

    @Override
    public int getCount() {
        return isLooping() ? Integer.MAX_VALUE : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = pageViews.get(position % pageViews.size());
        // A looping view may still sit at the position it showed before.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    /**
     * A looping view is left in place: it may already have been added again for another position,
     * and instantiateItem moves it when it is next needed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!isLooping()) {
            container.removeView((View) object);
        }
    }
}
