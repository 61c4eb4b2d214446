/*
 * Shows the user's coupons on three tabs (unused, used, expired) and lets the user bind a new
 * coupon by code. A tab click sets type to 1, 2 or 3, and getData sends that number to the coupon
 * list endpoint. refreshUI then writes the counts into the tab labels, refills the one shared list
 * and attaches the adapter for that type. setDefault switches between the list and an empty-state
 * layout. Binding a code posts it to the bind endpoint and reloads the current tab on success. A
 * pull-down refresh also calls getData again.
 */
package com.tellerex.winebuyer.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.CouponAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.CouponInfo;
import com.tellerex.winebuyer.model.CouponItemInfo;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 优惠券列表页面
 */
public class CouponListsActivity extends BaseActivity {
    @Bind(R.id.availableTv)
    TextView mAvailableTv;

    @Bind(R.id.usedTv)
    TextView mUsedTv;

    @Bind(R.id.outDatedTv)
    TextView mOutDatedTv;

    @Bind(R.id.line1)
    TextView mLine1;

    @Bind(R.id.line2)
    TextView mLine2;

    @Bind(R.id.line3)
    TextView mLine3;

    @Bind(R.id.couponCode)
    EditText mCodeEdt;

    @Bind(R.id.lv)
    PullToRefreshListView mLv;

    @Bind(R.id.defaultLayout)
    RelativeLayout mDefaultRel;
    /**
     * Holds the trimmed code from the input box. Only bindCoupon sets it, just before it checks
     * for an empty code and sends the request.
     */
    private String coupon_sn = "";
    /**
     * All three adapters share mListData and differ only in the type number passed to them.
     * refreshUI attaches just the one that matches type.
     */
    private CouponAdapter mAdapter1;
    private CouponAdapter mAdapter2;
    private CouponAdapter mAdapter3;
    /**
     * Shared backing list for all three adapters. refreshUI clears and refills this same instance
     * instead of replacing it, so each adapter keeps seeing the current data.
     */
    private List<CouponItemInfo> mListData = new ArrayList<>();
    /**
     * Selected tab: 1 for unused, 2 for used, 3 for expired. It starts at 1, so the first load
     * fetches unused coupons. It is sent as the "type" request parameter.
     */
    private int type = 1;
    /**
     * Holds the last parsed response. It is set in getData's success callback and handed straight
     * to refreshUI.
     */
    private CouponInfo mCouponInfo;


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_coupon_lists;
    }

    @Override
    protected void loadData() {
        // netFailed runs first. With no network it shows the list instead of the empty-state
        // layout and closes any open progress dialog. getData still sends the request afterwards.
        netFailed(this);
        getData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mPageName = "用户中心优惠券列表";
        findViewById(R.id.baseTitle_leftTv).setOnClickListener(this);
        findViewById(R.id.baseTitle_rightTv).setOnClickListener(this);
        findViewById(R.id.availableRel).setOnClickListener(this);
        findViewById(R.id.usedRel).setOnClickListener(this);
        findViewById(R.id.outDatedRel).setOnClickListener(this);
        findViewById(R.id.bind).setOnClickListener(this);
        mAdapter1 = new CouponAdapter(this, 1, mListData);
        mAdapter2 = new CouponAdapter(this, 2, mListData);
        mAdapter3 = new CouponAdapter(this, 3, mListData);
        // Only pull-down refresh is enabled. Its listener calls getData, which reuses the current
        // type, so a pull reloads the tab that is showing.
        mLv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mLv.setPullToRefreshOverScrollEnabled(false);
        mLv.setScrollingWhileRefreshingEnabled(false);
        mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.baseTitle_leftTv:
                finish();
                break;
            // type must be set before getData so the request asks for the new tab. reset and
            // netFailed set the list and empty-state visibility to the same values, so their
            // order, which differs between the three tab cases, does not change the result.
            case R.id.availableRel:
                changeColor(v.getId());
                type = 1;
                netFailed(this);
                reset();
                getData();
                // Logs a Umeng analytics event for this tab. The event is recorded even if the
                // request later fails.
                MobclickAgent.onEvent(this, "coupon_01");
                break;
            case R.id.usedRel:
                changeColor(v.getId());
                type = 2;
                reset();
                netFailed(this);
                getData();
                MobclickAgent.onEvent(this, "coupon_02");
                break;
            case R.id.outDatedRel:
                changeColor(v.getId());
                type = 3;
                netFailed(this);
                reset();
                getData();
                MobclickAgent.onEvent(this, "coupon_03");
                break;
            // The event is logged even when bindCoupon sends nothing because the device is offline
            // or the code is empty.
            case R.id.bind:
                bindCoupon();
                MobclickAgent.onEvent(this, "coupon_05");
                break;
            case R.id.baseTitle_rightTv:
                // The coupon rules page opens only when a network is available. Its address is
                // passed to the web view activity under the "url" extra.
                if (!NetWorkUtil.isNetworkAvailable(this)) {
                    ToastUtils.showToastText(CouponListsActivity.this, "网络链接失败，请检查网络设置");
                } else {
                    startActivity(new Intent(this, JSBrigeWebViewActivity.class).putExtra("url", AppUrls.getInstance().couponRuleUrl));
                    MobclickAgent.onEvent(this, "coupon_04");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 优惠券列表
     */
    private void getData() {
        // The progress dialog is shown before the request and hidden first in both callbacks.
        showProgressDialog();
        HttpRequester mrequester = new HttpRequester();
        mrequester.params.put("type", type + "");
        NetworkWorker.getInstance().request(AppUrls.getInstance().couponItemsUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject reponseJson) {
                hideProgressDialog();
                try {
                    // The whole response is parsed into a BaseBean whose info is a CouponInfo. Any
                    // parse error falls to the catch block below.
                    BaseBean<CouponInfo> base = ParserUtils.parseBaseBean(reponseJson.toString(), CouponInfo.class);
                    mCouponInfo = base.info;
                    refreshUI(mCouponInfo);
                } catch (Exception ex) {
                    // mLv and mDefaultRel are null-checked because the view binder's unbind sets
                    // them to null. This fallback ends the pull indicator and shows the
                    // empty-state layout.
                    if (mLv != null) {
                        mLv.onRefreshComplete();
                    }
                    if (mDefaultRel != null && mLv != null){
                        mDefaultRel.setVisibility(View.VISIBLE);
                        mLv.setVisibility(View.GONE);
                    }
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject reponseJson) {
                hideProgressDialog();
                if (mLv != null) {
                    mLv.onRefreshComplete();
                }
                if (mDefaultRel != null && mLv != null){
                    mDefaultRel.setVisibility(View.VISIBLE);
                    mLv.setVisibility(View.GONE);
                }
                ErrorMessageUtils.showErrorToast(CouponListsActivity.this, erroMsg);
            }
        }, mrequester);
    }

    /**
     * 绑定优惠券
     */
    private void bindCoupon() {
        // The network check comes before the input is read, so an offline tap only shows a toast.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToastText(CouponListsActivity.this, "网络链接失败，请检查网络设置");
        } else {
            // Trimming means input made only of spaces, such as "   ", becomes "" and is rejected
            // by the empty check below.
            coupon_sn = mCodeEdt.getEditableText().toString().trim();
            if ("".equals(coupon_sn)) {
                ToastUtils.showToastText(this, "优惠券码不能为空");
            } else {
                showProgressDialog();
                HttpRequester mRequester = new HttpRequester();
                mRequester.params.put("coupon_sn", coupon_sn);
                NetworkWorker.getInstance().request(AppUrls.getInstance().bindCouponUrl, new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject reponseJson) {
                        hideProgressDialog();
                        ToastUtils.showToastText(CouponListsActivity.this, "优惠券绑定成功");
                        // Reloads the current tab so its counts and list include the newly bound
                        // coupon.
                        getData();
                    }

                    @Override
                    public void onFail(int status, String code, String erroMsg, JSONObject reponseJson) {
                        hideProgressDialog();
                        ErrorMessageUtils.showErrorToast(CouponListsActivity.this, erroMsg);
                    }
                }, mRequester);
            }
        }
    }

    /**
     * 网络请求后刷新界面
     */
    private void refreshUI(CouponInfo couponInfo) {
        // Any exception in this body is only printed, so a failure partway through can leave the
        // labels updated while the list stays stale.
        try {
            // A count is written only when the server sends info with a non-empty value. Otherwise
            // the tab keeps its previous label. For example, "3" gives "未使用（3）".
            if (couponInfo != null && !TextUtils.isEmpty(couponInfo.getUnused_coupon_num())) {
                mAvailableTv.setText("未使用" + "（" + couponInfo.getUnused_coupon_num() + "）");
            }
            if (couponInfo != null && !TextUtils.isEmpty(couponInfo.getUsed_coupon_num())) {
                mUsedTv.setText("已使用" + "（" + couponInfo.getUsed_coupon_num() + "）");
            }
            if (couponInfo != null && !TextUtils.isEmpty(couponInfo.getExpired_coupon_num())) {
                mOutDatedTv.setText("已过期" + "（" + couponInfo.getExpired_coupon_num() + "）");
            }

            // Clearing first means a null info or null items leaves the list empty, and setDefault
            // then shows the empty-state layout.
            if (!mListData.isEmpty()) {
                mListData.clear();
            }
            if (couponInfo != null && couponInfo.getItems() != null) {
                mListData.addAll(couponInfo.getItems());
            }
            setDefault();
            // type picks which adapter to attach, and notifying it redraws from the refilled
            // shared list. For example, type 2 attaches mAdapter2.
            if (type == 1 && mLv != null) {
                mLv.setAdapter(mAdapter1);
                mAdapter1.notifyDataSetChanged();
            } else if (type == 2) {
                mLv.setAdapter(mAdapter2);
                mAdapter2.notifyDataSetChanged();
            } else if (type == 3) {
                mLv.setAdapter(mAdapter3);
                mAdapter3.notifyDataSetChanged();
            }
            // Ends the pull-to-refresh indicator on the success path, which the catch and fail
            // paths in getData also do.
            if (mLv != null) {
                mLv.onRefreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认显示
     */
    private void setDefault() {
        // An empty list shows the empty-state layout and hides the list; any other size does the
        // reverse. The else-if condition is always true when it is reached.
        if (mListData.size() == 0) {
            if (mLv != null) {
                mLv.setVisibility(View.GONE);
            }
            if (mDefaultRel != null) {
                mDefaultRel.setVisibility(View.VISIBLE);
            }
        } else if (mListData.size() != 0) {
            if (mDefaultRel != null) {
                mDefaultRel.setVisibility(View.GONE);
            }
            if (mLv != null) {
                mLv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 对网络的判断和处理
     */
    private void netFailed(Context mContext) {
        // This does something only when there is no network. It forces the list visible, hides the
        // empty-state layout and closes a progress dialog that is showing. When a network is
        // available it changes nothing.
        if (!NetWorkUtil.isNetworkAvailable(mContext)) {
            mDefaultRel.setVisibility(View.GONE);
            mLv.setVisibility(View.VISIBLE);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                hideProgressDialog();
            }
        }
    }

    /**
     * 将输入框中的内容清空
     */
    private void reset() {
        // Besides clearing the coupon code box, this makes the list visible and hides the
        // empty-state layout before the new tab loads.
        mCodeEdt.setText("");
        mLv.setVisibility(View.VISIBLE);
        mDefaultRel.setVisibility(View.GONE);
    }

    /**
     * 改变标题的字体颜色状态
     */
    private void changeColor(int id) {
        // Takes the id of the clicked tab container. That tab's label turns green and its
        // underline shows, while the other two labels turn dark and their underlines hide. Any
        // other id changes nothing.
        switch (id) {
            case R.id.availableRel:
                mAvailableTv.setTextColor(getResources().getColor(R.color.comm_green));
                mUsedTv.setTextColor(getResources().getColor(R.color.black_333333));
                mOutDatedTv.setTextColor(getResources().getColor(R.color.black_333333));
                mLine1.setVisibility(View.VISIBLE);
                mLine2.setVisibility(View.GONE);
                mLine3.setVisibility(View.GONE);
                break;
            case R.id.usedRel:
                mAvailableTv.setTextColor(getResources().getColor(R.color.black_333333));
                mUsedTv.setTextColor(getResources().getColor(R.color.comm_green));
                mOutDatedTv.setTextColor(getResources().getColor(R.color.black_333333));
                mLine1.setVisibility(View.GONE);
                mLine2.setVisibility(View.VISIBLE);
                mLine3.setVisibility(View.GONE);
                break;
            case R.id.outDatedRel:
                mAvailableTv.setTextColor(getResources().getColor(R.color.black_333333));
                mUsedTv.setTextColor(getResources().getColor(R.color.black_333333));
                mOutDatedTv.setTextColor(getResources().getColor(R.color.comm_green));
                mLine1.setVisibility(View.GONE);
                mLine2.setVisibility(View.GONE);
                mLine3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
