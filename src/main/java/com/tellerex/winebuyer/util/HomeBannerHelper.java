/*
 * Drives an image banner on a ViewPager with a row of dot indicators. The caller constructs it
 * with the pager, dot container, default image and click listener, then calls setPics and
 * refreshBanners. refreshBanners builds one ImageView per URL, or a single default image, plus one
 * dot per page and a fresh adapter. Auto-play posts autoScrollTask on the handler every 5 s; each
 * run sends a message that advances the pager and re-posts the task. The page-change listener
 * stops play while dragging, restarts it when idle, and moves the focused dot. pageViews is shared
 * by the adapter, handler and listener.
 */
package com.tellerex.winebuyer.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.core.framework.util.ImageLoaderUtils;
import com.core.framework.util.LogUtil;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.HomeBannerPagetAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * handler and autoScrollTask are field initialisers, so they exist before the constructor body
 * runs. The no-argument Handler binds to the constructing thread's Looper, so the helper must be
 * created on a Looper thread such as the main thread.
 */
public class HomeBannerHelper {


    /**
     * 当前页面的所有滚动条广告
     */
    private ArrayList<ImageView> pageViews = new ArrayList<>();
    /**
     * ViewPager
     */
    private ViewPager viewPager;
    /**
     * 切换页卡的小圆点
     */
    private ImageView[] indicators;
    /**
     * 用于放置 切换页卡的小圆点
     */
    private LinearLayout indicatorContainer;
    /**
     * 页卡适配器
     */
    private HomeBannerPagetAdapter adapter;
    /**
     * 默认的缺省广告图
     */
    private int defaultImageId = 0;
    /**
     * 点击广告图的监听接口
     */
    private OnImageClickListener clickListener;

    /**
     * 上下文
     */
    private Activity activity;

    /**
     * 是否自动播放
     */
    private boolean autoPlaying;
    /**
     * Banner image URLs, used by reference. refreshBanners reads them to build pages, and
     * startAutoPlay requires more than one. A null or empty list gives the default banner and no
     * auto-play.
     */
    private List<String> pics;

    /**
     * @param context        上下文
     * @param viewPager      要切换图片的控件
     * @param llviewGroup    存放切换页卡的小圆点
     * @param defId          缺省广告
     * @param onItemListener
     */
    public HomeBannerHelper(Activity context, ViewPager viewPager, LinearLayout llviewGroup,
                            int defId, OnImageClickListener onItemListener) {
        activity = context;
        clickListener = onItemListener;
        this.viewPager = viewPager;
        indicatorContainer = llviewGroup;
        defaultImageId = defId;
        // Runs last because it needs viewPager already assigned.
        initAdapter();
    }

    /**
     * 设置Banner的尺寸,宽 高
     *
     * @default 屏幕宽,高200
     */
    public void setBannerSize(FrameLayout bannerLayout, int width, int height) {
        // A zero width or height replaces both values. For example, (0, 300) becomes MATCH_PARENT
        // by 200.
        if (bannerLayout != null) {
            if (width == 0 || height == 0) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                height = 200;
            }
            bannerLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }

    /**
     * 开启轮播
     */
    public void startAutoPlay() {
        //先终止，以免多次开启
        stopAutoPlay();
        try {
            // With one image there is nothing to rotate, so no task is posted. The first advance
            // comes 5000 ms after the call.
            if (pics != null && pics.size() > 1) {//大于1个的时候才有轮播效果哦
                if (handler != null && autoScrollTask != null) {
                    autoPlaying = true;
                    LogUtil.log("已经开启轮播");
                    handler.postDelayed(autoScrollTask, 5000);  // 5s后开始自行滚动
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止轮播
     */
    public void stopAutoPlay() {
        // Clearing the flag also covers a run already taken from the queue, because run checks
        // autoPlaying before advancing.
        autoPlaying = false;
        if (autoScrollTask != null && handler != null) {
            LogUtil.log("已经停止轮播");
            handler.removeCallbacks(autoScrollTask);
        }
    }

    /**
     * Each run sends message 0 to advance one page, then calls startAutoPlay. That removes any
     * pending copy and re-posts this task with a 5 s delay, so exactly one step is queued at a
     * time.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoPlaying) {
                handler.sendEmptyMessage(0);
                startAutoPlay();
            } else {
                stopAutoPlay();
            }
        }
    };

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Starts with the still-empty pageViews. The page-change listener is attached only here;
        // later refreshes replace only the adapter, so the listener stays.
        adapter = new HomeBannerPagetAdapter(activity, pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    /**
     * 显示默认Banner
     */
    private void showDefaultBanner() {
        // Replaces all pages with one FIT_XY image of the default resource, or a blank image if
        // defaultImageId is 0. Dots are not rebuilt here; refreshBanners has already emptied their
        // container.
        if (activity != null && !activity.isFinishing()) {
            if (pageViews.size() != 0) {
                pageViews.clear();
            }
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(1024, 1024));
            if (defaultImageId != 0) {
                imageView.setImageResource(defaultImageId);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(imageView);
            adapter = new HomeBannerPagetAdapter(activity, pageViews);
            viewPager.setAdapter(adapter);
        }
    }


    /**
     * 刷新滚动条广告
     */
    public void refreshBanners() {
        // Clears pages and dots first, then either falls back to the default banner, or builds
        // pages, dots and a new adapter, in that order.
        if (pageViews.size() != 0) {
            pageViews.clear();
        }
        indicatorContainer.removeAllViews();//重新添加前，把之前的清空，要不然会多出点
        if (pics == null || pics.isEmpty()
                || activity == null || activity.isFinishing()) {
            showDefaultBanner();
            return;
        }
        for (int i = 0; i < pics.size(); i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            String url = pics.get(i);
            // The tag holds the page index for the click callback. For example, tapping the third
            // image calls onImageClick(2).
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int position = (int) v.getTag();
                        clickListener.onImageClick(position);
                    }
                }
            });
            // An empty URL shows the default resource directly. Otherwise the loader gets
            // defaultImageId in its display options.
            if (TextUtils.isEmpty(url)) {
                if (defaultImageId != 0) {
                    imageView.setImageResource(defaultImageId);
                }
            } else {
                ImageLoaderUtils.displayImageWithOptions(url, imageView,
                        ImageLoaderUtils.getDisplayOptions(defaultImageId, true));
            }
            pageViews.add(imageView);
        }
        indicators = new ImageView[pageViews.size()];
        // A single 15 by 15 LayoutParams with 10 px margins is shared by every dot.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                15, 15);
        for (int i = 0; i < pageViews.size(); i++) {
            params.setMargins(10, 10, 10, 10);
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(params);
            imageView.setPadding(10, 0, 10, 0);
            indicators[i] = imageView;
            // With only one page no background is set, so its dot draws nothing. With several
            // pages the first dot starts focused.
            if (pageViews.size() > 1) {
                if (i == 0) {
                    indicators[i]
                            .setBackgroundResource(R.drawable.page_indicator_focused_gray);
                } else {
                    indicators[i]
                            .setBackgroundResource(R.drawable.page_indicator_gray);
                }
            }
            indicatorContainer.addView(indicators[i]);
        }

        adapter = new HomeBannerPagetAdapter(activity, pageViews);//更换适配器
        viewPager.setAdapter(adapter);//给viewpager装配适配器
        // Auto-play is started only when there is more than one page.
        if (pageViews.size() > 1) {
            startAutoPlay();
        }
    }

    /**
     * 指引页面切换监听器(小圆点随着变化)
     */
    class GuidePageChangeListener implements
            ViewPager.OnPageChangeListener {

        /**
         * Page index reduced modulo the page count, used to pick the focused dot.
         */
        private int currentPage = 0;

        /**
         * Pausing on drag and resuming on idle keeps the timer from advancing while the user
         * swipes, and restarts the full 5 s wait afterwards.
         */
        @Override
        public void onPageScrollStateChanged(int status) {
            // The settling state leaves autoplay unchanged.
            if (status == ViewPager.SCROLL_STATE_IDLE) {
                startAutoPlay();
            } else if (status == ViewPager.SCROLL_STATE_DRAGGING) {
                stopAutoPlay();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * The position is reduced modulo the page count before indexing the dots. For example,
         * with 3 pages position 4 focuses dot 1 and greys the others.
         */
        @Override
        public void onPageSelected(int position) {
            LogUtil.log("当前选中的子项：" + position);
            currentPage = position % pageViews.size();
            for (int i = 0; i < pageViews.size(); i++) {
                indicators[currentPage]
                        .setBackgroundResource(R.drawable.page_indicator_focused_gray);
                if (currentPage != i) {
                    indicators[i]
                            .setBackgroundResource(R.drawable.page_indicator_gray);
                }
            }
        }
    }

    /**
     * With exactly two pages it toggles: from item 1 back to 0, otherwise forward by one. With any
     * other count it always asks for the next item, and onPageSelected maps the position onto a
     * dot.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pageViews.size() == 2) {
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    };

    /**
     * @param pics the pics to set
     */
    public void setPics(List<String> pics) {
        // Stores the reference only; nothing is redrawn until refreshBanners is called.
        this.pics = pics;
    }

}
