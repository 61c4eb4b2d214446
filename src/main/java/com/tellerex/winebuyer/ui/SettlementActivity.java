/*
 * Runs the order-confirmation screen: it asks the server to price the chosen goods, shows the
 * receiver, the goods grouped by store, the amount due, a first-order discount and a pocket-money
 * row, and then submits the order. loadData takes its input from the intent extras, either the
 * whole cart or a serializable goods map, and calls getData once with coupon clearing off. Every
 * later change (payment method, pocket-money toggle, a new address, a coupon choice) calls getData
 * again with coupon clearing on. Each reply rewrites the shared mList, mReceiverInfo,
 * payment_method and usePocketMoney, and createOrder reads that state back. After the order is
 * created, doPay chooses the next screen and the activity finishes.
 */
package com.tellerex.winebuyer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ParserUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.BaseCartInfo;
import com.tellerex.winebuyer.adapter.CartAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.CartInfo;
import com.tellerex.winebuyer.model.GoodInfo;
import com.tellerex.winebuyer.model.PromotionInfo;
import com.tellerex.winebuyer.model.ReceiverInfo;
import com.tellerex.winebuyer.model.enums.OrderStatusEnum;
import com.tellerex.winebuyer.model.enums.PromotionStatusEnum;
import com.tellerex.winebuyer.util.CustomMethodUtils;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.RemeasureHeight;
import com.tellerex.winebuyer.util.ToastUtils;
import com.tellerex.winebuyer.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SettlementActivity extends BaseActivity implements CartAdapter.CartListener {
    /**
     * These fields are assigned by SettlementActivity$$ViewBinder during bind and nulled on
     * unbind. They must stay non-private so the binder can write them.
     */
    @Bind(R.id.settlement_receiverNameTv)                                               TextView                    mRecevierNameTv;            // 收货人名称
    @Bind(R.id.settlement_receiverPhoneTv)                                       TextView                    mRecevierPhoneTv;           // 收件人电话
    @Bind(R.id.settlement_receiverRegionTv)                                     TextView                    mRecevierRegionTv;          // 收件人地区
    @Bind(R.id.settlement_expanableListView)                                   ExpandableListView          mExpandableListView;        // 商品信息
    @Bind(R.id.online_check)                                                                RadioButton                 mOlineCheck;                // 在线支付
    @Bind(R.id.off_check)                                                                     RadioButton                 mOfflineCheck;              // 货到付款
    @Bind(R.id.viewSettlement_allSelectBox)                                     CheckBox                    mSelectBox;                 // 全选多选框
    @Bind(R.id.viewSettlement_priceAllTv)                                         TextView                    mPriceTotalTv;              // 合计金额
    @Bind(R.id.viewDerate_priceTv)                                                   TextView                    mPriceDerateTv;             // 首单减免
    @Bind(R.id.addNew)                                                                    RelativeLayout              mAddNewAddress;             // 新增地址
    @Bind(R.id.baseTitle_milddleTv)                                                 TextView                    mBaseTitleMilddleTv;        // 页面标题
    @Bind(R.id.online)                                                                       RelativeLayout              mOnlineRl;                  // 在线支付
    @Bind(R.id.offline)                                                                       RelativeLayout              mOfflineRl;                 // 货到付款
    @Bind(R.id.settlement_modulePocketRl)                                          RelativeLayout              modulePocketRl;             // 酒币支付
    @Bind(R.id.settlement_usePcketMoneyTv)                                       TextView                    usePcketMoneyTv;            // 用户酒币信息
    @Bind(R.id.settlement_modulePocketCheckRb)                                 RadioButton                 modulePocketCheckRb;        // 酒币支付是否选中
    @Bind(R.id.viewSettlement_menuTv)                                              TextView                    mSettlementOrderTv;         // 提交订单
    @Bind(R.id.baseTitle_leftTv)                                                         TextView                    mBaseTitleLeftTv;           // 标题左边按钮
    @Bind(R.id.addressInfo)                                                            LinearLayout                mAddressInfo;               //收货地址布局

    /**
     * This same list instance is handed to CartAdapter in initData, so getData clears and refills
     * it in place rather than replacing it; a new list here would no longer reach the adapter.
     */
    private List<CartInfo> mList;                                              // 购物车数据
    private CartAdapter mAdapter;                                              // 购物车适配器
    /**
     * Holds "online" or "offline". The click handlers set it, and each successful getData reply
     * overwrites it with the server's pay_method.
     */
    private String payment_method = "online";                                  // 支付方式
    private ReceiverInfo mReceiverInfo;                                        // 收货地址
    /**
     * Stays null when the intent has no "type" extra, and in that case loadData makes no request
     * at all.
     */
    private String type;// 结算类型，cart 表示购物车
    /**
     * Written only by refreshPocketInfo. createOrder sends it as use_pocket_money, and only while
     * the pocket-money radio is checked.
     */
    double usePocketMoney = 0.00;
    /**
     * Passed into CartAdapter. At submit time each entry is sent as comments[key] with its value.
     */
    private Map<String, String> mCommentMap = new HashMap<String, String>();
    /**
     * Keys are sent as goods[key] with their values by getData when type is not "cart". The map
     * stays empty in cart mode, so the later getData calls pass an empty map there.
     */
    private Map<String, String> paramsGoodsMap = new HashMap<String, String>();//所选商品信息
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_settlement;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "买家订单确认";
        initView();
        initData();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        // Cart mode passes a null goods map, which getData never reads in that mode. Any other
        // type also needs a selectGoods extra, or no request is made. The initial quote always
        // passes 0, so no coupon clearing is asked for.
        if (getIntent().getExtras().containsKey("type")) {
            type = getIntent().getExtras().getString("type");
            if ("cart".equals(type)) {
                getData(null, payment_method, 0);
            } else if (getIntent().getExtras().containsKey("selectGoods")) {
                // The extras map is stored in the field so that every later re-quote and the
                // pay-method handlers resend the same goods.
                paramsGoodsMap = (Map<String, String>) getIntent().getExtras()
                        .getSerializable("selectGoods");
                getData(paramsGoodsMap, payment_method, 0);
            }
        }

    }

    private void initView() {
        mBaseTitleMilddleTv.setText("确认订单");
        mBaseTitleMilddleTv.setVisibility(View.VISIBLE);
        mExpandableListView.setGroupIndicator(null);
        mAddNewAddress.setOnClickListener(this); // 维护地址
        mOnlineRl.setOnClickListener(this);
        mOfflineRl.setOnClickListener(this);
        modulePocketRl.setOnClickListener(this);
        mBaseTitleLeftTv.setOnClickListener(this);
        mSelectBox.setVisibility(View.GONE); // 全选框不可见
        mSettlementOrderTv.setOnClickListener(this); // 提交订单
        findViewById(R.id.address).setOnClickListener(this);//点击事件
        // Returning true consumes group clicks, so a store group cannot be collapsed. Together
        // with doCartListView expanding every group, this keeps all items visible.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        mExpandableListView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every change of scroll state gives the list focus and makes it focusable, also
                // in touch mode.
                mExpandableListView.requestFocus();
                mExpandableListView.setFocusable(true);
                mExpandableListView.setFocusableInTouchMode(true);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initData() {
        // Created once. The adapter keeps a reference to it and to mCommentMap.
        mList = new ArrayList<CartInfo>();
        mAdapter = new CartAdapter(this, mList, mCommentMap);
        mExpandableListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both the add-new row and the address block open the receiver list with request code
            // 5, and onActivityResult handles the returned receiver.
            case R.id.addNew:
                startActivityForResult(new Intent(this, ReceiverListActivity.class).putExtra("isFinish", true), 5);
                break;
            case R.id.baseTitle_leftTv:
                finish();
                // The analytics event is still logged after finish() is called, because finish
                // does not return from this method.
                MobclickAgent.onEvent(this, "settle_06");
                break;
            case R.id.address:
                startActivityForResult(new Intent(this, ReceiverListActivity.class).putExtra("isFinish", true), 5);
                break;
            // The radios are set at once for feedback, but the re-quote clears coupons and its
            // reply's pay_method can flip them back.
            case R.id.online:// 在线支付
                payment_method = "online";
                mOlineCheck.setChecked(true);
                mOfflineCheck.setChecked(false);
                getData(paramsGoodsMap, payment_method, 1);
                break;
            case R.id.offline:// 货到付款
                payment_method = "offline";
                mOfflineCheck.setChecked(true);
                mOlineCheck.setChecked(false);
                getData(paramsGoodsMap, payment_method, 1);
                break;
            // The row is the click target, so the radio is toggled by hand here. getData reads its
            // checked state to decide whether to send is_use_pocket.
            case R.id.settlement_modulePocketRl:
                if (modulePocketCheckRb.isChecked()) {
                    modulePocketCheckRb.setChecked(false);
                } else {
                    modulePocketCheckRb.setChecked(true);
                }
                getData(paramsGoodsMap, payment_method, 1);
                break;
            case R.id.viewSettlement_menuTv:// 提交订单
                // Submission needs a receiver. Fast repeat taps are dropped by
                // UIUtil.isFastDoubleClick, but the confirm event is logged either way.
                if (mReceiverInfo == null) {
                    ToastUtils.showToastText(this, "请填写收货人信息！");
                } else {
                    if (!UIUtil.isFastDoubleClick()) {
                        createOrder();
                    }
                    MobclickAgent.onEvent(this, "confirm_01");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        try {
            // The dialog is hidden in both callbacks and in the catch, so each path that shows it
            // also hides it.
            showProgressDialog();
            HttpRequester requester = new HttpRequester();
            // mReceiverInfo cannot be null here, because onClick only calls createOrder once a
            // receiver is set.
            requester.params.put("address_id", "" + mReceiverInfo.address_id);
            requester.params.put("pay_method", payment_method);
            requester.params.put("type", type);
            if (modulePocketCheckRb.isChecked()) {
                // Sends the amount set by the latest refreshPocketInfo, as Double's string
                // form, e.g. 12.5 -> "12.5" and 10 -> "10.0".
                requester.params.put("use_pocket_money", usePocketMoney
                        + "");
            }
            Map<String, String> goodsParamsMap = new HashMap<String, String>();
            // For each store, a non-empty coupon id is sent under that store's id. For example,
            // store 7 using coupon "c1" gives coupon_detail_ids[7]=c1.
            for (CartInfo cartInfo : mList) {
                if(cartInfo.getUsing_coupon()!=null){
                    String couponId=cartInfo.getUsing_coupon().getCoupon_detail_id();
                    if(couponId!=null && !"".equals(couponId)){
                        requester.params.put("coupon_detail_ids["
                                + cartInfo.getStore_id()+"]", couponId);
                    }
                }
                List<GoodInfo> goodInfos = cartInfo.getItems();
                // Quantities are keyed by store_product_id and gift-tagged items are skipped. If
                // the same product id appears twice, the later quantity replaces the earlier one
                // in the map.
                for (GoodInfo goodInfo : goodInfos) {
                    List<PromotionInfo> promotionList = goodInfo.getActivity_tags();
                    CustomMethodUtils cmu = new CustomMethodUtils();
                    boolean isGift = cmu.containsPromotionType(promotionList,PromotionStatusEnum.gift.toString());
                    if (!isGift) {// 赠品不传给服务器
                        goodsParamsMap.put(goodInfo.getStore_product_id(), goodInfo.getQty() + "");
                    }
                }
            }
            for (String key : mCommentMap.keySet()) {
                requester.params.put(
                        "comments[" + key + "]",
                        mCommentMap.get(key)
                                + "");
            }
            for (String key : goodsParamsMap.keySet()) {
                requester.params.put(
                        "goods[" + key + "]",
                        goodsParamsMap.get(key)
                                + "");
            }
            NetworkWorker.getInstance().request(
                    AppUrls.getInstance().addOrderUrl,
                    new NetworkWorker.ICallback() {

                        @Override
                        public void onSuccess(String code, JSONObject result) {
                            hideProgressDialog();
                            // doPay chooses the next screen and then finishes this activity.
                            doPay(result);
                        }

                        @Override
                        public void onFail(int status, String code,
                                           String erroMsg, JSONObject customerObj) {
                            hideProgressDialog();
                            ErrorMessageUtils.showErrorToast(SettlementActivity.this, erroMsg);
                        }
                    }, requester);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while the request is being built is logged, and the dialog is
            // hidden so the screen is not left blocked.
            hideProgressDialog();
        }
    }

    /**
     * 跳转去支付
     *
     * @param result 待判断信息
     */
    private void doPay(JSONObject result) {
        try {
            boolean flag = true;
            // Routing rules: a wait-pay status with non-empty order_ids opens UnpaidActivity, and
            // waitShipment opens the order tab with childTab 2. Any other status, or no
            // transfer_status, opens the order tab with childTab 0. A wait-pay status with empty
            // ids opens nothing before the finish.
            if (result.getJSONObject("info").has("transfer_status")) {
                String transferStatus = result.getJSONObject("info").getString("transfer_status");
                if (OrderStatusEnum.wiatPay.toString().equals(transferStatus)) {
                    List<String> orderIds = new Gson().fromJson(
                            result.getJSONObject("info").getJSONArray("order_ids").toString(),
                            new TypeToken<List<String>>() {
                            }.getType());
                    if (orderIds != null && orderIds.size() > 0) {
                        Intent intent = new Intent(SettlementActivity.this, UnpaidActivity.class);
                        intent.putStringArrayListExtra("order_ids", (ArrayList<String>) orderIds);
                        startActivity(intent);
                    }
                } else if (OrderStatusEnum.waitShipment.toString().equals(transferStatus)) {
                    startActivity(new Intent(SettlementActivity.this, MainActivity.class)
                            .putExtra(MainActivity.SELECTED_TAB, MainActivity.MYORDER)
                            .putExtra("childTab", 2));
                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }
            if (!flag) {
                startActivity(new Intent(SettlementActivity.this,
                        MainActivity.class).putExtra(
                        MainActivity.SELECTED_TAB, MainActivity.MYORDER)
                        .putExtra("childTab", 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, including after a parse exception, so the confirm screen always
        // closes once an order reply arrives.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the receiver list. The result must carry a "Receiver" extra, and the
        // re-quote sends the new address_id.
        if (resultCode == RESULT_OK && requestCode == 5) {// 地址列表返回
            mReceiverInfo = (ReceiverInfo) data
                    .getSerializableExtra("Receiver");
            showReceiver();
            getData(paramsGoodsMap, payment_method, 1);
        }
        // Request code 100 is the coupon chooser started in onCouponClick. A successful return
        // triggers a fresh quote.
        if (resultCode == RESULT_OK && requestCode == 100) {
            bindCouponInfo();
        }
    }

    /**
     * 获得数据
     *
     * @Title: getData
     */
    private void getData(Map<String, String> paramsGoodsMap, String paymentMethod, int isClearCoupon) {
        showProgressDialog();
        HttpRequester requester = new HttpRequester();
        // Before any address is known, no address_id is sent and the reply's address fills in the
        // receiver.
        if (mReceiverInfo != null) {
            requester.params.put("address_id", mReceiverInfo.address_id + "");
        }
        // Cart mode sends no goods entries. Other modes send each map entry, for example
        // goods[42]=3.
        if (!"cart".equals(type)) {
            for (String key : paramsGoodsMap.keySet()) {
                requester.params.put("goods[" + key + "]",
                        "" + paramsGoodsMap.get(key));
            }
        }
        if (modulePocketCheckRb.isChecked())
            requester.params.put("is_use_pocket", "1");
        requester.params.put("pay_method", paymentMethod);
        // A flag of 0 omits is_clear_coupon entirely, and only 1 is sent.
        if (isClearCoupon == 1) {
            requester.params.put("is_clear_coupon", isClearCoupon + "");
        }
        requester.params.put("type", type);
        NetworkWorker.getInstance().request(
                AppUrls.getInstance().goodsSettlementUrl,
                new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject result) {
                        hideProgressDialog();
                        try {
                            // A reply without info changes nothing on screen. Otherwise, a reply
                            // address replaces mReceiverInfo and is shown.
                            BaseBean<BaseCartInfo> baseBean = ParserUtils.parseBean(result.toString(),
                                    BaseCartInfo.class);
                            if (baseBean.info != null) {
                                BaseCartInfo baseCartInfo = baseBean.info;
                                if (baseBean.info.address != null) {
                                    mReceiverInfo = baseBean.info.address;
                                    showReceiver();
                                }
                                List<CartInfo> list = baseBean.info.items;
                                // Refreshes the pocket-money row and amount before the goods list,
                                // so a missing or zero amount hides the row and resets the amount
                                // to 0.
                                refreshPocketInfo(baseBean.info.use_pocket_money);
                                // The list is cleared and refilled rather than replaced, because
                                // the adapter holds this instance; a null items list leaves it
                                // empty.
                                if (mList != null && !mList.isEmpty()) mList.clear();
                                if (list != null) mList.addAll(list);
                                doCartListView();
                                // The total is shown only when it is non-empty and not negative;
                                // otherwise the previous text stays. A non-numeric value throws,
                                // and the catch below skips the rest of this update. For example,
                                // "128.00" shows "应付金额：" followed by "¥128.00" in red.
                                if (!TextUtils.isEmpty(baseCartInfo.sub_grand_total) && Double.parseDouble(baseCartInfo.sub_grand_total) >= 0) {
                                    mPriceTotalTv.setText(Html.fromHtml("应付金额："
                                            + "<font color="
                                            + getResources().getColor(R.color.red_ff2c43) + ">¥"
                                            + baseCartInfo.sub_grand_total + "</font>"));
                                }
                                if (!TextUtils.isEmpty(baseCartInfo.first_cheap_tips)) {
                                    mPriceDerateTv.setText("首单减免：" + baseCartInfo.first_cheap_tips);
                                    mPriceDerateTv.setVisibility(View.VISIBLE);
                                } else {
                                    mPriceDerateTv.setVisibility(View.GONE);
                                }
                                // Any pay_method other than "online", including a missing one, is
                                // treated as offline.
                                if ("online".equals(baseCartInfo.pay_method)) {// 支付方式
                                    payment_method = "online";
                                    mOlineCheck.setChecked(true);
                                    mOfflineCheck.setChecked(false);
                                } else {
                                    payment_method = "offline";
                                    mOlineCheck.setChecked(false);
                                    mOfflineCheck.setChecked(true);
                                }
                            }
                        } catch (Exception e) {
                            // A parse or format failure is only logged, so the screen keeps
                            // whatever the earlier reply set.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int status, String code,
                                       String erroMsg, JSONObject customerObj) {
                        hideProgressDialog();
                        ErrorMessageUtils.showErrorToast(SettlementActivity.this, erroMsg);
                        // After the error toast, a failure code equal to the string "0x8004" also
                        // closes the screen.
                        if (code.equals("0x8004")) {
                            finish();
                        }
                    }
                }, requester);
    }

    /**
     * 刷新订单列表
     */
    private void doCartListView() {
        // Every group is expanded after the data change. The remeasure runs last, so it sees the
        // list with all groups open.
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mList.size(); i++) {
            mExpandableListView.expandGroup(i);
        }
        RemeasureHeight.remeasure(mExpandableListView);
    }

    /**
     * 展示收货地址信息
     *
     * @Title: showReceiver
     */
    private void showReceiver() {
        try {
            // The region line joins province, city and street with no separator. With no receiver,
            // the add-new row is shown and the address block is hidden.
            if (mReceiverInfo != null) {
                mRecevierNameTv.setText(mReceiverInfo.getAddressee());
                mRecevierPhoneTv.setText(mReceiverInfo.mobile_phone);
                mRecevierRegionTv.setText(mReceiverInfo.getProvince()
                        + mReceiverInfo.getCity()
                        + mReceiverInfo.getStreet());
            } else {
                mAddNewAddress.setVisibility(View.VISIBLE);
                mAddressInfo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRightClick(View rightView) {
        super.onRightClick(rightView);
        showRightWindow(rightView);
    }

    @Override
    public void onGoodClick(int groupPosition, int childPosition) {
        try {
            // A bad group or child index throws and is caught, so the tap does nothing. The detail
            // screen opens only when isAllDetailShown accepts the item's tags.
            GoodInfo goodInfo = mList.get(groupPosition).getItems().get(
                    childPosition);
            if (goodInfo != null) {
                List<PromotionInfo> promotionList = goodInfo.getActivity_tags();
                CustomMethodUtils cmu = new CustomMethodUtils();
                boolean detailShown = cmu.isAllDetailShown(promotionList);
                if (detailShown)
                    GoodDetailActivity.inVoke(this, goodInfo.getStore_id(),
                            goodInfo.getStore_product_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCouponClick(int groupPosition, int childPosition) {
        try {
            CartInfo cartInfo = mList.get(groupPosition);
            String shopId = cartInfo.getStore_id();
            StringBuilder json = new StringBuilder();
            // Builds the coupon chooser's goods JSON by hand, inserting ids and quantities
            // unquoted. A store 3 holding products 11 (qty 2) and 12 (qty 1) gives
            // {"store_id":3,"item":[{"product_id":11,"num":2},{"product_id":12,"num":1}]}.
            json.append("{\"store_id\":" + shopId + ",\"item\":[");
                for (CartInfo shop: mList) {
                    if(shop.store_id.equals(shopId)){
                        List<GoodInfo> goods=shop.items;
                        int i=0;
                        for (GoodInfo good:goods) {
                            // The counter adds a comma after every item except the last one of
                            // that store. Unlike createOrder, gift items are not filtered out
                            // here.
                            i++;
                            String productId = good.getStore_product_id();
                            String number = good.getQty();
                            json.append("{\"product_id\":" + productId + ",\"num\":" + number + "}");
                            if(i!=goods.size()){
                                json.append(",");
                            }
                        }
                    }
                }
            json.append("]}");
            Intent intent = new Intent(SettlementActivity.this, ChooseCouponActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("goodsJson", json.toString());
            bundle.putString("pay_method", payment_method);
            bundle.putString("use_store_id",shopId);
            intent.putExtras(bundle);
            // Request code 100 brings the chooser's result back through onActivityResult to
            // bindCouponInfo.
            startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindCouponInfo() {
        // Re-quotes with coupon clearing on, so the reply carries the coupon state after the
        // choice.
        getData(paramsGoodsMap, payment_method, 1);
    }

    /**
     * 刷新酒币信息
     *
     * @Title: refreshPocketInfo
     */
    private void refreshPocketInfo(String pocketMoney) {
        // Only a positive amount shows the pocket-money row and updates usePocketMoney. Null,
        // empty or zero hides the row and resets usePocketMoney to 0.
        if (pocketMoney != null && !TextUtils.isEmpty(pocketMoney)
                && Double.parseDouble(pocketMoney) > 0) {
            usePocketMoney = Double.parseDouble(pocketMoney);
            modulePocketRl.setVisibility(View.VISIBLE);
            // The label shows the server's string as it is, so "5.00" displays "¥5.00" while
            // usePocketMoney holds 5.0.
            usePcketMoneyTv.setText("¥" + pocketMoney);
        } else {
            usePocketMoney = 0.00;
            modulePocketRl.setVisibility(View.GONE);
        }
    }

}
