/*
 * Shows a refund request screen for orders passed in the launching Intent under "OrderList". The
 * summary shows the first order's amounts, status and payment method, and an expandable list shows
 * every order with all groups expanded. Setup runs initTitle, initView, refreshUi and initData in
 * that order, because the later steps read mList, which initView fills. loadData asks the server
 * for refund reasons, appends them to reasonInfos and preselects the first one; tapping the reason
 * field opens a drop-down whose choice sets the displayed text and resonId. The submit button
 * posts the first order's id, the typed remark and resonId; on success the screen returns
 * RESULT_OK and closes.
 */
package com.tellerex.winebuyer.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.AppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.ApplyRefundOrderAdapter;
import com.tellerex.winebuyer.adapter.RefundReasonAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.listener.BaseOrderListener;
import com.tellerex.winebuyer.model.OrderInfo;
import com.tellerex.winebuyer.model.PromotionInfo;
import com.tellerex.winebuyer.model.RefundReasonInfo;
import com.tellerex.winebuyer.util.CustomMethodUtils;
import com.tellerex.winebuyer.util.UIUtil;
import com.tellerex.winebuyer.view.IMPopWidowView;
import com.tellerex.winebuyer.view.ReExpanableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请退款
 */
public class ApplyRefundAcivity extends BaseActivity implements BaseOrderListener {
    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;
    @Bind(R.id.baseTitle_rightIv)
    ImageView mTitleRightImg;
    @Bind(R.id.applyRefund_expanableListView)//分组数据列表
            ReExpanableListView mExpanableListView;
    @Bind(R.id.applyRefund_whyTv)//原因
            TextView mWhyTv;
    @Bind(R.id.applyRefund_detailEdt)//说明
            EditText mRemarkEdt;
    @Bind(R.id.orderDetailCall)
    RelativeLayout orderDetailCall;//客服
    @Bind(R.id.orderNumTextView)
    TextView mOrderNumTv;//订单号
    @Bind(R.id.orderStateTextView)
    TextView mOrderStateTv;//订单状态
    @Bind(R.id.goodsTotalMoneyTextView)
    TextView mGoodsTotalMoneyTv;//商品总价
    @Bind(R.id.goodsUnpaidTextView)
    TextView mGoodsUnpaidTv;//商品优惠劵
    @Bind(R.id.orderUnpaidTextView)
    TextView mOrderUnpaidTv;//满减
    @Bind(R.id.couponUnpaidTextView)
    TextView mCouponUnpaidTv;//代金券
    @Bind(R.id.orderDetail_usePocketMoney)
    TextView usePocketMoney;
    @Bind(R.id.order_detail_modulePockeyRl)
    RelativeLayout modulePockeyRl;
    @Bind(R.id.order_detail_modulePockeTipTv)
    TextView modulePockeTipTv;
    @Bind(R.id.firstOrderLayout)
    RelativeLayout mFirstOrderLv;//首单优惠
    @Bind(R.id.firstOrderUnpaidTextView)
    TextView mFirstOrderUnpaidTv;//首单优惠
    @Bind(R.id.orderTotalMoneyTextView)
    TextView mOrderTotalMoneyTv;//实付
    @Bind(R.id.orderPayTypeTextView)
    TextView mOrderPayTypeTv;//支付方式

    @Bind(R.id.orderDetailCallToBuyer)
    RelativeLayout orderDetailCallToBuyer;//联系卖家

    @Bind(R.id.pullScrollView)
    PullToRefreshScrollView pullScrollView;//刷新试图

    /**
     * Orders from the Intent; the summary, the submission, the shop link and the seller contact
     * all use index 0, while the expandable list shows every entry.
     */
    private List<OrderInfo> mList;
    private ApplyRefundOrderAdapter mAdapter;
    /**
     * Built on the first tap of the reason field and reused for every later tap.
     */
    private PopupWindow mReasonWindow;//原因
    /**
     * The reason response appends into this list, and the popup's adapter is handed this same list
     * object.
     */
    private List<RefundReasonInfo> reasonInfos;

    /**
     * Stays 0 until mWhyTv's first layout pass reports its width; it is read only when the popup
     * is first built.
     */
    private int mReasonWindow_width = 0;
    /**
     * Id sent as reason_id on submit; it is null until the loaded list or a pick in the popup sets
     * it.
     */
    private String resonId;

    /**
     * First order of mList, set in refreshUi and used later by contactSeller.
     */
    OrderInfo mOrderInfo;

    private RefundReasonAdapter reasonAdapter;
    private IMPopWidowView mImPopWidowView;//联系商家

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_applyrefund;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Only refund reasons come from the network; order data arrives through the Intent.
     */
    @Override
    protected void loadData() {
        getReasonData();
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle();
        initView();
        refreshUi();
        initData();
    }

    private void initTitle() {
        mTitleMiddleTv.setText(R.string.applyRefundTitle);
        mTitleRightImg.setImageResource(R.drawable.ic_common_shortcut);
        // Pull-to-refresh is turned off, so the view only scrolls.
        pullScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        mTtileLeftTv.setOnClickListener(this);
        mTitleRightImg.setOnClickListener(this);
        orderDetailCallToBuyer.setOnClickListener(this);
        // Created once here so that contactSeller can show it on each tap.
        mImPopWidowView = new IMPopWidowView(ApplyRefundAcivity.this, ActionBar.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        mPageName = "订单退货";
        if (getIntent() != null) {
            // If the extra is absent, mList stays null; refreshUi and initData then throw inside
            // their try blocks and leave the views unfilled.
            mList = (List<OrderInfo>) getIntent().getSerializableExtra("OrderList");
        }

        orderDetailCall.setOnClickListener(this);
        mWhyTv.setOnClickListener(this);
        findViewById(R.id.applyRefund_okBtn).setOnClickListener(this);

        // This runs on every layout pass and keeps the width current, but the popup takes the
        // value only when it is first created.
        mWhyTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mReasonWindow_width = mWhyTv.getWidth();
            }
        });
        // Returning true consumes group taps, so the groups expanded in initData cannot be
        // collapsed.
        mExpanableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    /**
     * Every write sits in one try block, so a null or a non-numeric amount stops all the fields
     * after it from being filled. Amount fields are written only when the string is non-empty and,
     * for most of them, parses to a value above zero; otherwise they keep the layout's text.
     */
    private void refreshUi() {
        try {
            if (mList != null) {
                // Only the first order is summarised; if mList is null, mOrderInfo stays null and
                // the next line throws into the catch.
                mOrderInfo = mList.get(0);

            }
            mOrderNumTv.setText("订单号：" + mOrderInfo.increment_id);

            // A refund status label, when present, takes priority over the order's own status
            // label.
            if (mOrderInfo.getRefund_info() != null && !TextUtils.isEmpty(mOrderInfo.getRefund_info().getRefund_status_label())) {
                mOrderStateTv.setText(mOrderInfo.getRefund_info().getRefund_status_label());
            } else if (!TextUtils.isEmpty(mOrderInfo.status_label)) {
                mOrderStateTv.setText(mOrderInfo.status_label);
            }
            if (mOrderInfo.base_grand_total != null) {
                mGoodsTotalMoneyTv.setText("¥" + mOrderInfo.base_grand_total);
            }
            // For example, "5.00" parses to 5.0, which is above zero, so the field shows "-
            // ¥5.00"; "0.00" leaves the field untouched.
            if (!TextUtils.isEmpty(mOrderInfo.product_discount_total) && (Float.parseFloat(mOrderInfo.product_discount_total)   > 0f)) {
                mGoodsUnpaidTv.setText("- ¥" + mOrderInfo.product_discount_total);
            }
            if (!TextUtils.isEmpty(mOrderInfo.base_discount_amount) && Float.valueOf(mOrderInfo.base_discount_amount) > 0f) {
                mOrderUnpaidTv.setText("- ¥" + mOrderInfo.base_discount_amount);
            }
            // The first-order row is the only one explicitly hidden when there is no positive
            // discount.
            if (mOrderInfo.cheap != null && !TextUtils.isEmpty(mOrderInfo.cheap.discount_money) && Float.parseFloat(mOrderInfo.cheap.discount_money) > 0f) {
                mFirstOrderLv.setVisibility(View.VISIBLE);
                // Unlike the other fields, the text is built from the parsed float, so "5.00"
                // displays as "- ¥5.0".
                mFirstOrderUnpaidTv.setText("- ¥" + Float.valueOf(mOrderInfo.cheap.discount_money));
            } else {
                mFirstOrderLv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mOrderInfo.coupon_price) && Float.valueOf(mOrderInfo.coupon_price) > 0f) {
                mCouponUnpaidTv.setText("- ¥" + mOrderInfo.coupon_price);
            }
            // No positive check is made here, so a value of "0" still shows "- ¥0".
            if(!TextUtils.isEmpty(mOrderInfo.use_pocket_money)){
                usePocketMoney.setText("- ¥" + mOrderInfo.use_pocket_money);
            }
            // The cashback row is shown only for a positive amount and is never hidden here, so
            // otherwise its visibility comes from the layout.
            if(!TextUtils.isEmpty(mOrderInfo.cashback_amount)&&Float.valueOf(mOrderInfo.cashback_amount)>0f){
                modulePockeTipTv.setText("本单可返现 ¥"+mOrderInfo.cashback_amount);
                modulePockeyRl.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mOrderInfo.grand_total)) {
                mOrderTotalMoneyTv.setText("¥" + mOrderInfo.grand_total);
            }
            // "online" is tested first, so a method string containing both "online" and "offline"
            // counts as online.
            if (mOrderInfo.getPayment_method().contains("online")) {
                String mPayMethod = "";
                if (mOrderInfo.getPayment_module_code() != null) {
                    String paymentModuleCode = mOrderInfo.getPayment_module_code();
                    // The null check above is required because a switch on a null String throws.
                    // An unknown code leaves mPayMethod empty, which clears the field.
                    switch (paymentModuleCode) {
                        case "wxpay":
                            mPayMethod = "微信支付";
                            break;
                        case "unionpay":
                            mPayMethod = "银联支付";
                            break;
                        case "alipay":
                            mPayMethod = "支付宝支付";
                            break;
                        case "yeepay":
                            mPayMethod = "易宝支付";
                            break;
                    }
                    mOrderPayTypeTv.setText(mPayMethod);
                } else {
                    mOrderPayTypeTv.setText("在线支付");
                }
            } else if (mOrderInfo.getPayment_method().contains("offline")) {
                // When neither substring matches, the pay-type field keeps its layout text.
                mOrderPayTypeTv.setText("货到付款");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * reasonInfos is created here, and the reason response and the popup adapter both depend on
     * it.
     */
    private void initData() {
        try {
            reasonInfos = new ArrayList<RefundReasonInfo>();
            mAdapter = new ApplyRefundOrderAdapter(ApplyRefundAcivity.this, mList);
            mAdapter.setShowBottom(false);
            mExpanableListView.setAdapter(mAdapter);
            // Groups are expanded only after setAdapter, because the group count comes from the
            // adapter; indexes run from 0 to size minus 1.
            for (int i = 0; i < mList.size(); i++) {
                mExpanableListView.expandGroup(i);
            }
            // Passing null removes the default expand arrow, which would mislead since groups
            // cannot collapse.
            mExpanableListView.setGroupIndicator(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.applyRefund_okBtn://确定提交
                // The remark is sent as typed and may be empty; resonId may still be null if the
                // reason request has not succeeded.
                applyRefund(mRemarkEdt.getText().toString());
                break;
            case R.id.applyRefund_whyTv://原因窗口
                showReasonWindow();
                break;
            case R.id.orderDetailCallToBuyer: //联系卖家
                // Rapid repeat taps are ignored so the contact popup is not opened twice.
                if (!UIUtil.isFastDoubleClick()) {
                    contactSeller(view);
                }
                break;
            case R.id.orderDetailCall: //客服
                AppUtil.callPhone(ApplyRefundAcivity.this, getResources().getString(R.string.serviceCall));
                break;
            case R.id.baseTitle_leftTv://返回
                finish();
                break;
            case R.id.baseTitle_rightIv:
                showRightWindow(mTitleRightImg);
                break;
            default:
                break;

        }
    }

    private void contactSeller(View contactView) {
        int[] location = new int[2];
        contactView.getLocationOnScreen(location);
        // The popup is placed at the view's screen x and 100 pixels above its top; for example, a
        // view at (40, 900) shows the popup at (40, 800).
        mImPopWidowView.show(contactView, mOrderInfo.getStore_info().getEntity_id(), Gravity.NO_GRAVITY, location[0], location[1] - 100);
    }

    /**申请退货*/
    private void applyRefund(String comment) {
        // The dialog is shown only if it exists and is not already visible, so overlapping
        // requests do not stack dialogs.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        HttpRequester requester = new HttpRequester();
        // Only the first order's entity id is sent, even when mList holds more than one order.
        requester.params.put("id", mList.get(0).getEntity_id());
        requester.params.put("comment", comment);
        requester.params.put("reason_id", resonId);
        NetworkWorker.getInstance().request(AppUrls.getInstance().applyRefundUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject result) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(ApplyRefundAcivity.this, "申请退货成功！", Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the launching screen that the refund request went through.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // On failure the screen stays open with the remark and reason kept, so the user
                // can submit again.
                Toast.makeText(ApplyRefundAcivity.this, erroMsg, Toast.LENGTH_SHORT).show();
            }
        }, requester);
    }

    //获取退货原因
    private void getReasonData() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        NetworkWorker.getInstance().request(AppUrls.getInstance().refundReasonItemsUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject result) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                try {
                    // The response must carry a JSON array under "info"; if it is missing, the
                    // exception is caught, reasonInfos is left unchanged and no reason is
                    // preselected.
                    List<RefundReasonInfo> list = new Gson().fromJson(result.getJSONArray("info").toString(),
                            new TypeToken<List<RefundReasonInfo>>() {
                            }.getType());
                    if (list != null && list.size() > 0) {
                        // Entries are appended, not replaced, so a second successful load would
                        // duplicate the reasons.
                        reasonInfos.addAll(list);
                        // Preselecting the first reason means reason_id is set even if the user
                        // never opens the picker.
                        showReasonView(list.get(0).getReason(), list.get(0).getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(ApplyRefundAcivity.this, erroMsg, Toast.LENGTH_SHORT).show();
            }
        }, new HttpRequester());

    }

    /**
     * The window, its list and its adapter are built only once; later taps show the same window
     * with the width fixed at creation.
     */
    private void showReasonWindow() {
        if (mReasonWindow == null) {
            View rView = LayoutInflater.from(this).inflate(R.layout.view_pop_refundreason, null);
            ListView mReasonLv = (ListView) rView.findViewById(R.id.view_pop_refundReason_lv);
            reasonAdapter = new RefundReasonAdapter(ApplyRefundAcivity.this, reasonInfos);
            mReasonLv.setAdapter(reasonAdapter);
            mReasonLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking an entry sets the text and the id together, then closes the window.
                    showReasonView(reasonAdapter.getReasonInfo(position).getReason(),reasonAdapter.getReasonInfo(position).getId());
                    mReasonWindow.dismiss();
                }
            });
            // The last argument makes the window focusable, so it takes touches and back presses
            // while open; if the width is still 0, the window is created 0 wide.
            mReasonWindow = new PopupWindow(rView, mReasonWindow_width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mReasonWindow.setOutsideTouchable(true);
            //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
            mReasonWindow.setBackgroundDrawable(new BitmapDrawable());
            mReasonWindow.setTouchable(true);
            mReasonWindow.showAsDropDown(mWhyTv);
        } else {
            mReasonWindow.showAsDropDown(mWhyTv);
        }
    }

    /**
     * The displayed reason and the submitted id are always updated together, so the text and
     * reason_id cannot drift apart.
     */
    private void showReasonView(String resaon,String resonId) {
        mWhyTv.setText(resaon);
        this.resonId=resonId;
    }

    @Override
    public void isCheckGroup(int groupPosition, boolean isCheck) {
    }

    /**
     * groupPosition indexes mList and childPosition indexes that order's items; the goods detail
     * screen opens only when isAllDetailShown returns true for the item's promotion tags.
     */
    @Override
    public void isClickGroup(int groupPosition, int childPosition, int orderType) {
        OrderInfo.Item gInfo = mList.get(groupPosition).getItems().get(childPosition);
        if (gInfo != null) {

            List<PromotionInfo> promotionList =  gInfo.getActivity_tags();

            CustomMethodUtils cmu = new CustomMethodUtils();
            boolean detailShown =  cmu.isAllDetailShown(promotionList);
            if(detailShown){
                GoodDetailActivity.inVoke(this, mList.get(groupPosition).getStore_id(),   gInfo.getProduct_info().getStore_product_entity_id());
            }


        }
    }

    @Override
    public void onDeal(OrderInfo orderinfo) {

    }

    @Override
    public void toShop(int position) {
        // The position is ignored, and the shop of the first order is always opened.
        ShopActivity.inVoke(this, mList.get(0).getStore_info().getEntity_id());
    }

    @Override
    public void fakeCompensation(int position) {

    }
}
