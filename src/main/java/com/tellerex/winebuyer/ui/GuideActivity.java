/*
 * Shows a three-image guide in a ViewPager with a looping circle indicator, and swaps the
 * indicator for a next text on the last page. Tapping next routes the user: with a network and a
 * stored login key it asks the server for the buyer's state, and otherwise it opens LoginActivity.
 * getBuyerState reads the buyer object from the success or failure response and passes its
 * review_status to getState. getState picks the page to open and finishes this one. GuideAdapter
 * serves the ImageViews built in initView from the shared pages list.
 */
package com.tellerex.winebuyer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.view.banner.LoopCirclePageIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:GuideActivity
 * @PackageName:com.tellerex.winebuyer.ui
 */
public class GuideActivity extends BaseActivity {


    /**
     * Drawable IDs of the guide pages in order. Their count sets the adapter count and the
     * indicator count, and decides which position is the last.
     */
    int [] imgs = {R.drawable.ic_common_guide1,R.drawable.ic_common_guide2,R.drawable.ic_common_guide3};
    ViewPager mPager ;
    LoopCirclePageIndicator indicator;
    private TextView mNextTv;

    /**
     * Built once in initView and reused by GuideAdapter for each position. The loop runs x from 0
     * through imgs.length inclusive, so with three images this list holds four views while
     * getCount reports three.
     */
    ArrayList<ImageView>pages = new ArrayList<>();
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views by ID, so the layout has to be set before it runs.
        setContentView(R.layout.activity_guide);
        initView();
    }

    private void initView() {


        for (int x = 0;x<=imgs.length;x++){
            ImageView v = new ImageView(this);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pages.add(v);
        }
        mNextTv = (TextView) findViewById(R.id.tv_next);

        mPager = (ViewPager) findViewById(R.id.vp_guide);
        indicator = (LoopCirclePageIndicator)findViewById(R.id.idc_ad_indicator);
        indicator.setRealCount(imgs.length);
        mPager.setAdapter(new GuideAdapter());
        indicator.setViewPager(mPager);
        mNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNext();
            }
        });

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the last index, 2 for three images, shows the next text and hides the
                // indicator; selecting any earlier page reverses this. Until the first selection
                // change, the layout's own visibility applies.
                if (position == imgs.length - 1){
                    mNextTv.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.INVISIBLE);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                    mNextTv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void doNext() {
        // Without a network the user goes straight to login. With a network, a stored login key
        // leads to a server check of the buyer state, and no key leads to login.
        try {
            // 检查sharePre文件是否存在
            if (NetWorkUtil.isNetworkAvailable(GuideActivity.this)){
                if (PreferencesUtils.contains(AppStatic.loginKey)) {//文件存在
                   getBuyerState();
                } else{
                    toLogin();
                }
            }else{
                toLogin();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens LoginActivity and finishes the guide, which removes it from the back stack.
     */
    private void toLogin(){
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }


    /**
     * 查询当前登录买家的状态
     */
    private void getBuyerState() {

        // The request carries no parameters of its own.
        HttpRequester requester = new HttpRequester();

        NetworkWorker.getInstance().request(AppUrls.getInstance().getLoginBuyerUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject result) {

                try {
                    // 返回自动登录状态
                    JSONObject cJsonObject = result.getJSONObject("customer");
                    // A missing or null buyer sends the user to login; otherwise its review_status
                    // goes to getState with isLogin true. A JSONException, such as from a missing
                    // customer object or review_status, also leads to login.
                    if (cJsonObject.has("buyer") && !cJsonObject.isNull("buyer")) {
                        String review_status = cJsonObject.getJSONObject("buyer").getString("review_status");
                        getState(true, review_status, cJsonObject.getJSONObject("buyer"));
                    } else {
                        toLogin();
                    }

                } catch (JSONException e) {
                    toLogin();

                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {

                // Code -1 is handled as a network problem: a toast asks the user to check the
                // network, and the login page opens.
                if ("-1".equals(code)) {// 提示错误为请检查网络配置时，重新登录

                    Toast.makeText(GuideActivity.this, "请检查网络设置!", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                    finish();
                } else {

                    try {
                        // The failure body is parsed the same way, but getState receives isLogin
                        // false, so each status read here leads to the login page.
                        if (customerObj.has("buyer") && !customerObj.isNull("buyer")) {
                            String review_status = customerObj.getJSONObject("buyer").getString("review_status");
                            getState(false, review_status, customerObj.getJSONObject("buyer"));
                        } else {
                            toLogin();
                        }

                    } catch (JSONException e) {

                        toLogin();

                    }


                }

            }
        }, requester);


    }

    /**
     * 根据查询的状态，分别跳转到不同页面
     *
     * @param isLogin 是否已登录
     * @param review_status 审核状态
     */
    private void getState(boolean isLogin, String review_status, JSONObject buyerObj) {
        // A false login state or an empty status, whether null or "", ends at login before any
        // status is compared.
        if (!isLogin || TextUtils.isEmpty(review_status)) {// 登录或者是否审核判断为空时，重新登录

            toLogin();
            return;
        }

        // on_hold opens the information page. pending opens the audit page with state 0, denied
        // with state 1 and the note, and approve opens the main page. Any other status opens
        // the login page.
        if ("on_hold".equals(review_status)) {// 提示用户完善信息

            startActivity(new Intent(this, PerfectInformationAcivity.class));
            finish();

        } else if ("pending".equals(review_status)) {// 审核中
            startActivity(new Intent(this, AuditStateActivity.class).putExtra("auditState", 0));
            finish();
        } else if ("denied".equals(review_status)) {// 审核被拒绝
            try {
                // A missing note is passed as an empty string. If reading the note throws, the
                // trace is printed and no page opens.
                startActivity(new Intent(this, AuditStateActivity.class).putExtra("auditState", 1).putExtra("note", buyerObj.has("note") ? buyerObj.getString("note") : ""));
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("approve".equals(review_status)) {// 审核通过，默认进入首页
            try {
                // 获取区域信息
                if (buyerObj.has("region_ids") && !buyerObj.isNull("region_ids")) {
                    List<String> allRegionIds = new Gson().fromJson(buyerObj.getJSONArray("region_ids").toString(), new TypeToken<List<String>>() {
                    }.getType());
                    if (null != allRegionIds && allRegionIds.size() > 0) {
                        Set<String> regionSet = new HashSet<String>();
                        for (int i = 0; i < allRegionIds.size(); i++) {
                            regionSet.add(allRegionIds.get(i));
                        }
                        PreferencesUtils.putStringSet(AppStatic.customerRegionKey, regionSet);
                    }

                }
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            toLogin();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Serves the prebuilt ImageViews from pages by position, taking its count from imgs rather
     * than from pages.
     */
    class GuideAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so an identity comparison
            // matches each page to its view.
            return (view == object);

        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView v = pages.get(position);
            container.addView(v);
            // Only positions inside imgs get an image. The same cached view is added again on each
            // instantiation and gets its image set again.
            if(imgs.length>position)
                v.setImageResource(imgs[position]);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view from the container but keeps it in pages, so a later
            // instantiateItem can add it back.
            container.removeView(pages.get(position));
        }

    }

}
