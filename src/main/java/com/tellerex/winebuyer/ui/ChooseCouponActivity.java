/*
 * Shows the coupons that apply to an order in two tabs, usable and unusable. It lets the user pick
 * a coupon or type in a code, then hands the chosen coupon back to the caller through setResult.
 * The intent extras supply the goods JSON, store id and pay method, which the network calls put
 * into their request parameters. getData fetches both lists in one request, shows the one that
 * matches chooseType and updates both tab counts. refreshUi, clear and setDefault keep mListData,
 * the adapter and the empty-state layout in step. Picking a coupon asks the server to occupy it
 * and finishes only on success; unchecking one releases it and stays on the page.
 */
package com.tellerex.winebuyer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.tellerex.winebuyer.adapter.CouponChooseAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.ChooseCouponInfo;
import com.tellerex.winebuyer.model.CouponItemInfo;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * des:点中的优惠券所在的页面
 */
public class ChooseCouponActivity extends BaseActivity implements View.OnClickListener, CouponChooseAdapter.CouponListener {

    /**
     * Compared with the failure code in bindCouponData's onFail; a match switches to the unusable
     * tab instead of reloading the current one.
     */
    public static final String errorCode = "0x0000";

    /**
     * Starts empty but is overwritten from the extras, where Bundle.getString gives null if the
     * key is missing.
     */
    private String goodsJson = "";
    private String shopId;
    private String payMethod;

    /**
     * Passed to the adapter when it is built; the code changes this list in place and then calls
     * notifyDataSetChanged.
     */
    public List<CouponItemInfo> mListData = new ArrayList<>();
    private CouponChooseAdapter mAdapter;

    /**
     * Read by the getData callback when the response arrives, by refreshUi to set select mode, and
     * by item clicks, which only act on tab 0.
     */
    private int chooseType = 0; //0表示可使用优惠券，1表示不可使用优惠券

    @Bind(R.id.coupon_baseTitle_leftTv)
    TextView mTtileLeftTv;
    @Bind(R.id.baseTitle_rightTv)
    TextView mTitleRightTv;
    @Bind(R.id.availableTv)
    TextView mAvailableTv;//可用优惠卷
    @Bind(R.id.noUsedTv)
    TextView noUsedTv;//不可用优惠卷

    @Bind(R.id.line1)
    TextView mLine1;
    @Bind(R.id.line2)
    TextView mLine2;

    @Bind(R.id.chooseCouponCode)
    EditText couponCode;//优惠券输入框

    @Bind(R.id.chooseCouponBind)
    TextView chooseCouponBind;//使用优惠券按钮

    @Bind(R.id.pullRefreshListView)
    PullToRefreshListView lvRefresh;

    @Bind(R.id.chooseCouponDefaultLayout)
    RelativeLayout mDefaultRel;

    /**
     * A pull down empties the list and refetches both coupon sets. The pull-up handler does
     * nothing because the mode is PULL_FROM_START only.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> confirmOrderUseCoupon = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            clear();
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_choose_couponfragment;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "选择优惠券";
        mTtileLeftTv.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);
        mTtileLeftTv.setOnClickListener(this);
        noUsedTv.setOnClickListener(this);
        mAvailableTv.setOnClickListener(this);
        chooseCouponBind.setOnClickListener(this);

        // The page opens on the usable tab (chooseType 0), so only the first underline shows.
        mLine2.setVisibility(View.GONE);
        //接收传递过来的商品列表数据
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, goodsJson stays empty and shopId and payMethod stay null, and the
        // requests carry those values.
        if (bundle != null) {
            goodsJson = bundle.getString("goodsJson");
            shopId = bundle.getString("use_store_id");
            payMethod = bundle.getString("pay_method");
        }
        initPullToReFresh();
    }

    @Override
    protected View getLoadingTargetView() {
        return lvRefresh;
    }

    /**
     * The retry listener in showServerError also comes through here.
     */
    @Override
    protected void loadData() {
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_baseTitle_leftTv://返回
                // The title back button returns an empty CouponItemInfo with RESULT_OK, the same
                // as the hardware back key.
                CouponItemInfo couponItemInfo = new CouponItemInfo();
                backConfirmOrder(couponItemInfo);
                break;
            case R.id.baseTitle_rightTv://使用规则
                startActivity(new Intent(this, JSBrigeWebViewActivity.class).putExtra("url", AppUrls.getInstance().couponRuleUrl));
                MobclickAgent.onEvent(this, "coupon_04");
                break;
            case R.id.availableTv://点击可用优惠券
                changeColor(v.getId());
                break;
            case R.id.noUsedTv://点击不可用优惠券
                changeColor(v.getId());
                break;
            case R.id.chooseCouponBind://点击绑定优惠券
                // Blank or whitespace-only input shows a toast and sends nothing. Otherwise the
                // trimmed code is bound, so " AB12 " is sent as "AB12".
                String code = couponCode.getText().toString();
                if (code != null && !"".equals(code.trim())) {
                    bindCouponData(code.trim());
                } else {
                    ToastUtils.showToastText(this, "请输入优惠码!");
                }
                // Logged whether or not a code was entered.
                MobclickAgent.onEvent(this, "coupon_07");
                break;
            default:
                break;
        }
    }

    /**
     * Besides recolouring, this empties the list, refetches and switches the tab state. The
     * request starts before chooseType changes, and its callback reads chooseType only when the
     * response arrives.
     */
    public void changeColor(int id) {
        switch (id) {
            case R.id.availableTv://点击可用优惠券
                clear();
                getData();
                chooseType = 0;
                mAvailableTv.setTextColor(getResources().getColor(R.color.comm_green));
                noUsedTv.setTextColor(getResources().getColor(R.color.black_333333));
                mLine1.setVisibility(View.VISIBLE);
                mLine2.setVisibility(View.GONE);
                break;
            case R.id.noUsedTv://点击不可用优惠券
                clear();
                getData();
                chooseType = 1;
                mAvailableTv.setTextColor(getResources().getColor(R.color.black_333333));
                noUsedTv.setTextColor(getResources().getColor(R.color.comm_green));
                mLine1.setVisibility(View.GONE);
                mLine2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initPullToReFresh() {
        lvRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvRefresh.setPullToRefreshOverScrollEnabled(false);
        lvRefresh.setScrollingWhileRefreshingEnabled(false);
        lvRefresh.setOnRefreshListener(confirmOrderUseCoupon);

        // The activity is both the context and the CouponListener, so checkbox changes in rows
        // arrive at isCheckCoupon.
        mAdapter = new CouponChooseAdapter(this, mListData);
        lvRefresh.setAdapter(mAdapter);
        lvRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Rows in the unusable tab ignore clicks.
                    if (chooseType == 0) {
                        // One is subtracted from the row position, so position 1 maps to mListData
                        // index 0. An index out of range throws and is caught below.
                        CouponItemInfo couponItemInfo = mListData.get(position - 1);
                        checkBindCoupon(couponItemInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //勾选或取消勾选优惠券
    @Override
    public void isCheckCoupon(boolean isChecked, int position) {
        // Unlike onItemClick, the adapter's position is used directly as the list index.
        CouponItemInfo couponItemInfo = mListData.get(position);
        String couponId = couponItemInfo.getCoupon_detail_id();
        // Checking a coupon occupies it and, on success, leaves the page. Unchecking only releases
        // it on the server and stays here.
        if (isChecked) { //该优惠券被选中
            checkBindCoupon(couponItemInfo);
        } else { //未选中
            uncheckBindCoupon(couponId);
        }
        MobclickAgent.onEvent(this, "coupon_06");
    }

    //带着优惠券信息返回上一页
    private void backConfirmOrder(CouponItemInfo info) {
        // The caller reads the coupon under the key "couponInfo"; an empty CouponItemInfo is what
        // back navigation sends.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("couponInfo", info);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    //输入优惠码后进行绑定
    private void bindCouponData(String code) {
        // Binding by code sends the goods JSON with the code. On success the server's coupon is
        // returned straight to the caller, skipping the list.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            ErrorMessageUtils.showErrorToast(this, "网络异常");
        } else {
            showProgressDialog();
            HttpRequester request = new HttpRequester();
            request.params.put("type", "1");
            request.params.put("product_info", goodsJson);
            request.params.put("coupon_sn", code);//优惠码

            NetworkWorker.getInstance().request(AppUrls.getInstance().bindCouponUrl, new NetworkWorker.ICallback() {

                @Override
                public void onSuccess(String code, JSONObject customerObj) {
                    hideProgressDialog();
                    try {
                        // If parsing throws, the page stays open and shows the generic network
                        // error.
                        BaseBean<CouponItemInfo> bean = ParserUtils.parseBean(customerObj.toString(), CouponItemInfo.class);
                        CouponItemInfo info = bean.info;
                        backConfirmOrder(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorMessageUtils.showErrorToast(ChooseCouponActivity.this, R.string.Network_error);
                    }
                }

                @Override
                public void onFail(int status, String code, String erroMsg,
                                   JSONObject customerObj) {
                    hideProgressDialog();
                    ToastUtils.showToastText(ChooseCouponActivity.this, erroMsg);
                    // The server's message is always shown first. A code equal to errorCode moves
                    // to the unusable tab, which also reloads; any other code reloads the current
                    // tab without clearing it first.
                    if (errorCode.equals(code)) {
                        changeColor(R.id.noUsedTv);
                    } else {
                        getData();
                    }
                }
            }, request);
        }
    }

    //更新界面的业务方法
    private void refreshUi(List<CouponItemInfo> list) {
        // Replaces the contents rather than appending. Select mode, which is how checkboxes reach
        // isCheckCoupon, is on only for the usable tab.
        clear();
        mListData.addAll(list);
        if (chooseType == 0) {
            mAdapter.setSelectMode(true);
        } else {
            mAdapter.setSelectMode(false);
        }
        mAdapter.notifyDataSetChanged();
        setDefault();
    }

    public void clear() {
        // An already empty list skips the adapter notify.
        if (mListData != null && !(mListData.isEmpty())) {
            mListData.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * show 请求服务器出错
     */
    private void showServerError() {
        // The retry click calls loadData, which runs getData again.
        toggleShowServerError(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    // 从服务器获得数据的方法
    private void getData() {
        // Ending the pull-refresh here stops its spinner when no request is sent.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            ErrorMessageUtils.showErrorToast(this, "网络异常");
            lvRefresh.onRefreshComplete();
        } else {
            showProgressDialog();
            HttpRequester request = new HttpRequester();
            request.params.put("product_info", goodsJson);
            request.params.put("pay_method", payMethod);
            NetworkWorker.getInstance().request(AppUrls.getInstance().chooseCouponUrl, new NetworkWorker.ICallback() {
                @Override
                public void onSuccess(String code, JSONObject customerObj) {
                    try {
                        hideProgressDialog();
                        BaseBean<ChooseCouponInfo> baseBean = ParserUtils.parseBean(customerObj.toString(), ChooseCouponInfo.class);
                        // If info is null, the list and counts stay unchanged, but the refresh
                        // still ends below.
                        if (baseBean.info != null) {
                            ChooseCouponInfo.ValidCoupons validCoupons = baseBean.info.valid_coupons;//可使用优惠券集合
                            ChooseCouponInfo.UnvalidCoupons unvalidCoupons = baseBean.info.unvalid_coupons;//不可使用优惠券集合

                            // When the chosen list is empty, setDefault decides by what mListData
                            // already holds. After changeColor or a pull down has cleared it, size
                            // 0 shows the empty layout.
                            if (chooseType == 0) {
                                if (validCoupons != null && validCoupons.items != null && !validCoupons.items.isEmpty()) {
                                    refreshUi(validCoupons.items);
                                } else {
                                    setDefault();
                                }
                            } else if (chooseType == 1) {
                                if (unvalidCoupons != null && unvalidCoupons.items != null && !unvalidCoupons.items.isEmpty()) {
                                    refreshUi(unvalidCoupons.items);
                                } else {
                                    setDefault();
                                }
                            }

                            // Both counts are set from their own lists whatever the current tab.
                            // For example, 3 valid items gives "可使用优惠券（3）" and a missing list
                            // gives (0).
                            if (validCoupons != null && validCoupons.items != null && !validCoupons.items.isEmpty()) {
                                mAvailableTv.setText("可使用优惠券" + "（" + validCoupons.items.size() + "）");
                            } else {
                                mAvailableTv.setText("可使用优惠券（0）");
                            }

                            if (unvalidCoupons != null && unvalidCoupons.items != null && !unvalidCoupons.items.isEmpty()) {
                                noUsedTv.setText("不可使用优惠券" + "（" + unvalidCoupons.items.size() + "）");
                            } else {
                                noUsedTv.setText("不可使用优惠券（0）");
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here, including one from refreshUi, shows the server-error
                        // view with a retry and a toast.
                        e.printStackTrace();
                        hideProgressDialog();
                        showServerError();
                        ErrorMessageUtils.showErrorToast(ChooseCouponActivity.this, R.string.Network_error);
                    }
                    // Reached after both normal parsing and the catch, so the pull animation
                    // always stops on success.
                    if (null != lvRefresh) {
                        lvRefresh.onRefreshComplete();
                    }
                }

                @Override
                public void onFail(int status, String code, String erroMsg,
                                   JSONObject customerObj) {
                    hideProgressDialog();
                    if (null != lvRefresh) {
                        lvRefresh.onRefreshComplete();
                    }
                    // A failed list request leaves the current list and counts as they were.
                    ErrorMessageUtils.showErrorToast(ChooseCouponActivity.this, R.string.Network_error);
                }
            }, request);
        }
    }

    //取消占用该优惠券
    private void uncheckBindCoupon(final String couponId) {
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            ErrorMessageUtils.showErrorToast(this, "网络异常");
        } else {
            // No progress dialog is shown, and the list is not reloaded; the only feedback is a
            // toast.
            HttpRequester request = new HttpRequester();
            request.params.put("coupon_detail_id", couponId);
            NetworkWorker.getInstance().request(AppUrls.getInstance().clearOccupyCouponUrl, new NetworkWorker.ICallback() {

                @Override
                public void onSuccess(String code, JSONObject customerObj) {
                    ToastUtils.showToastText(ChooseCouponActivity.this, "已取消优惠券");
                }

                @Override
                public void onFail(int status, String code, String erroMsg,
                                   JSONObject customerObj) {
                    ToastUtils.showToastText(ChooseCouponActivity.this, erroMsg);
                }
            }, request);
        }
    }

    /**
     * 点击可使用优惠券中的一个进行绑定的方法
     */
    private void checkBindCoupon(final CouponItemInfo couponItemInfo) {

        if (!NetWorkUtil.isNetworkAvailable(this)) {
            ErrorMessageUtils.showErrorToast(this, "网络异常");
        } else {
            showProgressDialog();
            HttpRequester requester = new HttpRequester();
            // The store id and pay method from the extras go with the coupon id, so nulls are sent
            // if those extras were absent.
            requester.params.put("coupon_detail_id", couponItemInfo.getCoupon_detail_id());
            requester.params.put("use_store_id", shopId);
            requester.params.put("pay_method", payMethod);

            NetworkWorker.getInstance().request(AppUrls.getInstance().orderOccupyCouponUrl, new NetworkWorker.ICallback() {
                @Override
                public void onSuccess(String code, JSONObject customerObj) {
                    try {
                        hideProgressDialog();
                        ToastUtils.showToastText(ChooseCouponActivity.this, "已选择优惠券");
                        // The coupon object from the list row is returned as is, and only after
                        // the server accepts the occupation.
                        backConfirmOrder(couponItemInfo);
                    } catch (Exception e) {
                        hideProgressDialog();
                        e.printStackTrace();
                        ErrorMessageUtils.showErrorToast(ChooseCouponActivity.this, R.string.Network_error);
                    }
                }

                @Override
                public void onFail(int status, String code, String erroMsg,
                                   JSONObject customerObj) {
                    hideProgressDialog();
                    ErrorMessageUtils.showErrorToast(ChooseCouponActivity.this, erroMsg);
                }
            }, requester);
        }

    }

    /**
     * The list shows when mListData has items, and the empty-state layout shows when it has none.
     */
    public void setDefault() {
        if (mListData.size() == 0) {
            lvRefresh.setVisibility(View.GONE);
            mDefaultRel.setVisibility(View.VISIBLE);
        } else if (mListData.size() != 0) {
            mDefaultRel.setVisibility(View.GONE);
            lvRefresh.setVisibility(View.VISIBLE);
        } else {
            lvRefresh.setVisibility(View.GONE);
            mDefaultRel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns an empty coupon with RESULT_OK. The method returns false for every
        // key, so no event is marked as consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            CouponItemInfo couponItemInfo = new CouponItemInfo();
            backConfirmOrder(couponItemInfo);
        }
        return false;
    }
}
