/*
 * Shows the user's orders as swipeable tabs, one order list per title in the order_types string
 * array. onCreateView binds the views and collects order status codes; onActivityCreated then
 * reads the starting tab and calls setData, which needs those views already bound. Each list page
 * is paired with the status at the same index. The selected tab is kept in the shared
 * AppStatic.orderTab, and every selection, whether by swipe or by jumpToOrder, passes the tab's
 * position and status to that page's onPageSelected.
 */
package com.tellerex.winebuyer.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.util.LogUtil;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.OrdersContainerPagerAdapter;
import com.tellerex.winebuyer.base.BaseFragment;
import com.tellerex.winebuyer.base.EventBusCenter;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.model.enums.OrderStatusEnum;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己的订单界面
 */

public class MyOrderFragment extends BaseFragment {

    private ViewPager mViewPager;

    private TextView mTitleTv;

    private ImageView mRightIv;

    private SmartTabLayout mIndicator;

    private String[] mTitles; //标题栏
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Holds the status codes of the enum constants in declaration order; entry i goes with
     * mTitles[i] and page i.
     */
    private List<String> mStatus = new ArrayList<>();


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onEventComming(EventBusCenter eventCenter) {


    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder, null);
        initUI(view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() must not be null here. A missing "childTab" key gives 0, the first tab.
        AppStatic.orderTab = getArguments().getInt("childTab", 0);//订单类型
        setData();
    }

    private void initUI(View view) {
        mPageName = "订单列表";
        mTitleTv = (TextView) view.findViewById(R.id.baseTitle_milddleTv);
        mRightIv = (ImageView) view.findViewById(R.id.baseTitle_rightIv);
        mRightIv.setVisibility(View.GONE);

        view.findViewById(R.id.baseTitle_leftTv).setVisibility(View.GONE);

        mTitles = getActivity().getResources().getStringArray(R.array.order_types);
        mViewPager = (ViewPager) view.findViewById(R.id.f_order_viewpager);
        mIndicator = (SmartTabLayout) view.findViewById(R.id.f_order_tabstrip);

        // Constants whose status is null are skipped, so the remaining statuses line up by index
        // with the titles. There must be at least as many as there are titles, or mStatus.get(i)
        // in setData throws.
        for (OrderStatusEnum statusEnum : OrderStatusEnum.values()) {
            if (statusEnum.status != null)
                mStatus.add(statusEnum.status);
        }
    }

    private void setData() {
        mTitleTv.setText("我的订单");

        // Builds one list page per title, so three titles give pages 0 to 2 with statuses 0 to 2.
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(OderListFragment.newInstance(mTitles[i], mStatus.get(i)));
        }


        mIndicator.setDistributeEvenly(true);
        mViewPager.setAdapter(new OrdersContainerPagerAdapter(mFragments, getActivity().getSupportFragmentManager(), mTitles));
        mIndicator.setViewPager(mViewPager);
        // Registered on the tab strip after setViewPager, so page changes reach this listener.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps AppStatic.orderTab equal to the tab now showing.
                AppStatic.orderTab = position;
                refreshSelectedFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the listener is set, so moving to the saved tab triggers onPageSelected.
        jumpToOrder(AppStatic.orderTab);
    }


    /**
     * 跳转到对应的Fragment页面
     */
    public void jumpToOrder(int type) {
        try {
            // Null until initUI has run, so calls made before the view exists are ignored.
            if (mViewPager != null) {
                AppStatic.orderTab = type;
                LogUtil.log("jumpToOrder--->>>>" + type);
                // Setting the item that is already current does not fire onPageSelected, so the
                // page is refreshed directly. This also happens on first load when the saved tab
                // is 0.
                if (mViewPager.getCurrentItem() == type)
                    refreshSelectedFragment(type);
                else
                    mViewPager.setCurrentItem(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshSelectedFragment(int position) {
        try {
            // Asks the adapter for the page object at this position. A wrong cast or an
            // out-of-range status index is caught and only printed.
            OderListFragment fragment = (OderListFragment) mViewPager.getAdapter().instantiateItem(mViewPager, position);
            fragment.onPageSelected(position, mStatus.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
