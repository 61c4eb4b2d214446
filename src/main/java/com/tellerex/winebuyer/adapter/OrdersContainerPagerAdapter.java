package com.tellerex.winebuyer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Order list tabs: fragment i is shown under titles[i].
 */
public class OrdersContainerPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;
    /** Pages added since the last finishUpdate, not yet committed. */
    private Set<Fragment> adding = new HashSet<>();

    public OrdersContainerPagerAdapter(List<Fragment> fragments, FragmentManager fm, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * MyOrderFragment also asks for a page before the pager has laid it out; a page added but not
     * yet committed is handed out again rather than added twice.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (adding.contains(fragment)) return fragment;
        if (!fragment.isAdded()) adding.add(fragment);
        return super.instantiateItem(container, position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        adding.clear();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
