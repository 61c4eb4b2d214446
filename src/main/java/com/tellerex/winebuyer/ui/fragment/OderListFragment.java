/*
 * Shows one tab of the buyer's order list. It loads orders page by page for one status, or loads
 * one fixed set of order ids passed in the arguments, and shows them in a pull-to-refresh
 * expandable list. For unpaid orders it keeps a selection and shows a running total with a
 * first-order discount. Adapter callbacks drive selection, paying, confirming receipt, buying
 * again, opening a shop and the compensation dialog. getData, refreshUi and the refresh listener
 * share curPage, mList, selectList and order, so curPage must be set to 1 before getData whenever
 * the list should be replaced rather than extended.
 */
package com.tellerex.winebuyer.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.DialogUtil;
import com.core.framework.util.LogUtil;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.BaseOrderAdapter;
import com.tellerex.winebuyer.base.BaseLazyFragment;
import com.tellerex.winebuyer.base.EventBusCenter;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.listener.BaseOrderListener;
import com.tellerex.winebuyer.model.Order;
import com.tellerex.winebuyer.model.OrderCheap;
import com.tellerex.winebuyer.model.OrderInfo;
import com.tellerex.winebuyer.model.ProductInfo;
import com.tellerex.winebuyer.model.PromotionInfo;
import com.tellerex.winebuyer.model.enums.OrderStatusEnum;
import com.tellerex.winebuyer.model.enums.PromotionStatusEnum;
import com.tellerex.winebuyer.ui.OrderDetailActivity;
import com.tellerex.winebuyer.ui.PayWayActivity;
import com.tellerex.winebuyer.ui.SettlementActivity;
import com.tellerex.winebuyer.ui.ShopActivity;
import com.tellerex.winebuyer.util.CustomMethodUtils;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.StringHelper;
import com.tellerex.winebuyer.util.ToastUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OderListFragment extends BaseLazyFragment implements View.OnClickListener, BaseOrderListener {
    /**
     * Key of the title string that newInstance puts in the arguments bundle.
     */
    public static final String TITLE = "title";

    private BaseOrderAdapter mAdapter;
    private Dialog mDialog;
    private Dialog mFakeCompensationDialog;
    private OrderCheap mOrderCheap;

    /**
     * Status filter sent to the server and compared with event data. newInstance and
     * onPageSelected set it, and getData turns null into an empty string.
     */
    private String orderStatus = "";

    @Bind(R.id.my_order_pullExpanableListView)
    PullToRefreshExpandableListView lvRefresh;//可折叠拉动列表
    @Bind(R.id.my_order_list_bottomLayout)
    LinearLayout unPaidLayout;//未支付底部布局
    @Bind(R.id.viewSettlement_allSelectBox)
    CheckBox mSelectBox;//全选按钮
    @Bind(R.id.viewSettlement_priceAllTv)
    TextView mPriceTotalTv;//合计
    @Bind(R.id.viewSettlement_menuTv)
    TextView mPayTv;
    @Bind(R.id.viewDerate_priceTv)
    TextView mPriceDerateTv;//减免

    private ExpandableListView mExpandableListView;
    /**
     * Orders ticked for combined payment, a subset of mList. calPrice totals it, and the pay
     * button passes it on.
     */
    private List<OrderInfo> selectList;
    private List<OrderInfo> mList;
    /**
     * Next page to request. At 1, refreshUi replaces mList instead of appending to it.
     */
    private int curPage = 1;

    /**
     * Request code used when opening the order detail screen and the combined-payment screen.
     */
    private static final int RESULT_REFRESH = 5;//订单列表的请求码

    private OrderInfo curOrderInfo;  // 当前正在处理的订单
    private String curOrderId = "";
    /**
     * Order ids read from the arguments. When non-empty, getData asks for exactly these orders
     * without paging, and starting payment closes the host activity.
     */
    private List<String> order_ids;
    /**
     * Last parsed server response. The pull-up handler reads its total_rows, and refreshUi reads
     * its first item's discount data.
     */
    private Order order;

    /**
     * True until the fragment is first hidden from the user. It decides whether onFirstUserVisible
     * loads data and whether onPageSelected reloads.
     */
    private boolean isFristLoad = true;

    /**
     * The status goes straight into the field rather than into the bundle, so only the title is
     * kept in the arguments.
     */
    public static OderListFragment newInstance(String title, String status) {
        OderListFragment tabFragment = new OderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        tabFragment.orderStatus = status;
        LogUtil.debug("订单状态--->>>" + status);
        return tabFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initViewsAndEvents() {
        // Unchecked cast of the "order_ids" argument. A missing key gives null, which keeps the
        // normal paged status mode.
        order_ids = (List<String>) getArguments().getSerializable("order_ids");
        initView();
        initData();
        // With nothing selected yet, this shows a total of 0.00 and hides the discount line.
        calPrice();
    }

    @Override
    protected void onFirstUserVisible() {
        // isFristLoad is still true the first time the tab becomes visible, so page 1 is loaded
        // then. The else branch runs only once onUserInvisible has already cleared the flag.
        if (isFristLoad) {
            curPage = 1;
            getData();
        } else {
            isFristLoad = false;
        }
    }

    @Override
    protected void onUserVisible() {
        LogUtil.debug("onUserVisible--->>>");
    }

    @Override
    protected void onUserInvisible() {
        LogUtil.debug("onUserInvisible--->>>");
        // From now on onPageSelected reloads at once, because the first-visible load has already
        // happened.
        isFristLoad = false;
    }

    @Override
    protected View getLoadingTargetView() {
        return lvRefresh;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(EventBusCenter eventCenter) {
        LogUtil.info("eventCenter：订单列表eventBus");
        // Only event code 1 whose data equals this tab's status reloads from page 1. Tabs with
        // other statuses ignore the event.
        if (eventCenter != null && eventCenter.getEventCode() == 1) {
            if (eventCenter.getData() != null && orderStatus != null && eventCenter.getData().equals(orderStatus)) {
                LogUtil.debug("刷新当前的订单状态--->>");
                curPage = 1;
                getData();
            }
        }
    }

    /**
     * Switches this fragment to another status. Before the first hide, no request is sent here and
     * the load is left to onFirstUserVisible.
     */
    public void onPageSelected(int postion, String status){
        LogUtil.debug("onPageSelected:status------------>>>>" + status);
        orderStatus = status;
        if(!isFristLoad) {
            curPage = 1;
            getData();
        }
    }

    /**
     * 选中外层一级菜单
     */
    @Override
    public void isCheckGroup(int groupPosition, boolean isCheck) {
        // Flags the group, then keeps the all-select box in step. It is ticked only when every
        // order in mList is selected and cleared as soon as one is unticked.
        mList.get(groupPosition).setSelect(isCheck);
        if (isCheck) {
            boolean isFinish = true;
            for (int i = 0; i < mList.size(); i++) {
                if (!mList.get(i).isSelect()) {
                    isFinish = false;
                    break;
                }
            }
            if (isFinish) {
                mSelectBox.setChecked(true);
            }
            selectList.add(mList.get(groupPosition));
        } else {
            mSelectBox.setChecked(false);
            // remove drops the first element equal to this order, matching the add in the checked
            // branch.
            selectList.remove(mList.get(groupPosition));
        }
        mAdapter.notifyDataSetChanged();
        calPrice();
    }

    /**
     * 进入订单详情
     */
    @Override
    public void isClickGroup(int groupPosition, int childPosition, int orderType) {
        // The whole OrderInfo of the tapped group goes to the detail screen as a serialized extra.
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_detail", mList.get(groupPosition)); //传入对应条目的订单
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_REFRESH);

        MobclickAgent.onEvent(getActivity(), "order_01");//订单详情
    }

    @Override
    public void onDeal(OrderInfo orderInfo) {
        // The order's status picks the action: unpaid opens payment for this one order, awaiting
        // receipt asks to confirm receipt, and completed starts a buy-again checkout.
        if (OrderStatusEnum.wiatPay.toString().equals(orderInfo.getStatus())) {
            List<OrderInfo> list = new ArrayList<>();
            list.add(orderInfo);
            Intent intent = new Intent(getActivity(), PayWayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("OrderList", (Serializable) list);
            intent.putExtras(bundle);
            startActivity(intent);

            // When the list was opened for specific order ids, the host activity closes once the
            // payment screen starts.
            if (order_ids != null && order_ids.size() > 0) {
                getActivity().finish();
            }
        } else if (OrderStatusEnum.waitReceive.toString().equals(orderInfo.getStatus())) {
            // Saved so the confirm dialog's OK button, built only once, acts on the order tapped
            // last.
            curOrderInfo = orderInfo;
            showConfirmDialog(); //确定收货提示框
        } else if (OrderStatusEnum.complete.toString().equals(orderInfo.getStatus())) {
            // Builds product id to quantity pairs for the checkout and skips items tagged as
            // gifts. For example, items A (qty 2), B (gift) and C (qty 1) give {A:"2", C:"1"}. A
            // repeated product id keeps the quantity of the later item.
            if ((orderInfo != null) && (orderInfo.items != null) && (!orderInfo.items.isEmpty())) {
                Map<String, String> goodsParamsMap = new HashMap<String, String>();
                //循环已完成订单中的商品列表
                for (int i = 0; i < orderInfo.items.size(); i++) {
                    List<PromotionInfo> promotionList = orderInfo.items.get(i).getActivity_tags();//商品活动方式列表
                    CustomMethodUtils cmu = new CustomMethodUtils();
                    boolean isGift = cmu.containsPromotionType(promotionList, PromotionStatusEnum.gift.toString());//检查商品是否包含赠送
                    //不含赠送的商品才加入结算
                    if (!isGift) {
                        ProductInfo productInfo = orderInfo.items.get(i).getProduct_info();//商品信息
                        if (productInfo != null) {
                            goodsParamsMap.put(productInfo.getStore_product_entity_id(), orderInfo.items.get(i).getOrdered_qty() + "");
                        }
                    }
                }
                //跳转至结算页面
                Intent intent = new Intent(getActivity(), SettlementActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectGoods", (Serializable) goodsParamsMap);
                bundle.putString("type", "buy_now");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            //再次购买，进入结算
            MobclickAgent.onEvent(getActivity(), "settle_05");
        }
    }

    /**
     * 进入商铺详情
     */
    @Override
    public void toShop(int position) {
        // position indexes mList as a group index, and the shop is opened by the entity id of the
        // order's store.
        ShopActivity.inVoke(getActivity(), mList.get(position).getStore_info().getEntity_id());//传店铺的id进去
    }

    /**
     * 显示赔付说明对话框
     */
    @Override
    public void fakeCompensation(int position) {
        // Kept for fakeOrder, which reads it when the dialog's OK is pressed. It is stored even
        // when no dialog is shown because the increment id is empty.
        curOrderId = mList.get(position).getEntity_id();//订单id号
        if (!TextUtils.isEmpty(mList.get(position).getIncrement_id())) {
            showFakeCompensationDialog(mList.get(position).getIncrement_id());
        }
    }

    private void initView() {
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page,
        // through onRefreshListener2.
        lvRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        lvRefresh.setPullToRefreshOverScrollEnabled(false);
        lvRefresh.setScrollingWhileRefreshingEnabled(false);
        mExpandableListView = lvRefresh.getRefreshableView();//可展开的列表
        mExpandableListView.setGroupIndicator(null);
        lvRefresh.setOnRefreshListener(onRefreshListener2);

        mSelectBox.setOnClickListener(this);

        mPayTv.setText("合并付款");
        mPayTv.setOnClickListener(this);

        // Returning true consumes group clicks, so groups cannot be collapsed. refreshUi expands
        // every group after each load.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    private void initData() {
        // Both lists are created afresh here. The adapter is created only while attached to an
        // activity, and getData calls this again if the adapter is still null.
        selectList = new ArrayList<OrderInfo>();
        mList = new ArrayList<OrderInfo>();
        if (getActivity() != null) {
            mAdapter = new BaseOrderAdapter(getActivity(), mList, this);
            mExpandableListView.setAdapter(mAdapter);
        }
    }

    /**
     * 同步订单详情列表
     */
    public void getData() {
        // Builds the request for the current mode and status, then hands the parsed orders to
        // refreshUi on success.
        if (mAdapter == null)  //若适配器mAdapter为空，则调一下初始化
            initData();

        if (orderStatus == null) {
            orderStatus = "";
        }
        showProgressDialog();
        mAdapter.setOrderState(orderStatus);
        HttpRequester requester = new HttpRequester();
        String url = AppUrls.getInstance().buyerOrderItemsUrl;
        // Id mode sends order_ids[0], order_ids[1] and so on to the checkout url with no paging
        // parameters, so all orders arrive in one response.
        if (order_ids != null && order_ids.size() > 0) {//按指定订单id查询
            url = AppUrls.getInstance().onlineCheckoutUrl;
            for (int j = 0; j < order_ids.size(); j++) {
                requester.params.put("order_ids[" + j + "]", order_ids.get(j));
            }
        } else {
            // The refund status uses its own url and sends no status parameter. Paging with 10
            // orders per page is still sent.
            if (orderStatus.equals(OrderStatusEnum.refuned.toString())) {//退货状态走另外的方法
                url = AppUrls.getInstance().buyerRefundItemsUrl;
            } else {
                requester.params.put("status", orderStatus);
            }
            requester.params.put("page", String.valueOf(curPage));
            requester.params.put("pagesize", "10");
        }

        NetworkWorker.getInstance().sendRequest(url, new NetworkWorker.ICallback() {//请求结果回调
            @Override
            public void onSuccess(String code, JSONObject result) {
                try {
                    // Any exception while parsing or updating is printed and swallowed, which
                    // leaves the list as it was before the request.
                    hideProgressDialog();
                    lvRefresh.onRefreshComplete();//隐藏下拉刷新视图

                    BaseBean<Order> baseBean = ParserUtils.parseBaseBean(result.toString(), Order.class);//业务数据解析
                    order = baseBean.info;
                    //有数据的话刷新列表
                    if ((order != null) && (order.items != null)) {
                        if (!order.items.isEmpty()) {
                            toggleShowEmpty(false, "", null);
                            refreshUi(order.items);  //刷新界面
                        } else {
                            // On a later page an empty result keeps the orders already loaded.
                            // toggleShowEmpty is called in both cases.
                            if (curPage == 1) { // 第一页无数据时清空旧订单及其选择
                                mList.clear();
                                selectList.clear();
                                mAdapter.notifyDataSetChanged();
                                calPrice();
                            }
                            toggleShowEmpty(true, "还没有相关数据", null); //没有数据时显示无数据图和提示文案
                        }
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                try {
                    hideProgressDialog();
                    lvRefresh.onRefreshComplete();//隐藏刷新视图
                    // The list is left unchanged on failure; the refresh header is closed and the
                    // error text is shown.
                    ErrorMessageUtils.showErrorToast(getActivity(), erroMsg);
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }, requester);
    }

    /**
     * 刷新UI视图
     */
    private void refreshUi(List<OrderInfo> list) {

        // Page 1 replaces the list and later pages append to it.
        if (!mList.isEmpty() && curPage == 1) {
            mList.clear();
        }
        mList.addAll(list);
        // Every order in mList, including those from earlier pages, is deselected and its group
        // expanded after each load.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(false);
            mExpandableListView.expandGroup(i);
        }

        if (OrderStatusEnum.wiatPay.toString().equals(orderStatus)) {
            // Discount data comes only from the first order of this response. If it has none,
            // mOrderCheap keeps whatever an earlier load set.
            if (order.items.get(0).cheap != null) {
                //获取减免优惠信息属性参数
                mOrderCheap = new OrderCheap();
                mOrderCheap.discount_money = order.items.get(0).cheap.getDiscount_money();
                mOrderCheap.min_money = order.items.get(0).cheap.getMin_money();
                mOrderCheap.is_first_order = order.items.get(0).cheap.getIs_first_order();
                mOrderCheap.activity_tips = order.items.get(0).cheap.getActivity_tips();
            }

            // The selection is emptied to match the selection flags just reset above.
            selectList.clear();
            mSelectBox.setChecked(false);//合计栏全选默认为未全选

            // The total and pay bar appears only on the unpaid tab.
            unPaidLayout.setVisibility(View.VISIBLE);//底部合计栏可见
        } else {
            unPaidLayout.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();//通知数据源变化

        // Advances only after a non-empty page. For example, the first load requests page 1 and
        // leaves curPage at 2 for the next pull-up.
        curPage++;
        lvRefresh.onRefreshComplete();//隐藏刷新图标
    }

    private PullToRefreshBase.OnRefreshListener2<ExpandableListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            curPage = 1;
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
            // Loads more only while fewer orders are shown than total_rows. With total_rows "25"
            // and 20 orders shown, page 3 is requested. A non-numeric total_rows throws
            // NumberFormatException.
            if ((order != null) && (mList.size() < Integer.parseInt(order.total_rows))) {
                getData();
            } else {
                // When nothing is left to load, a toast is shown and the refresh is completed 500
                // ms later.
                lvRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), R.string.pullToRefre_comm_no_data, Toast.LENGTH_SHORT).show();
                        lvRefresh.onRefreshComplete();
                    }
                }, 500);
            }
        }
    };

    /**
     * 计算总价和优惠后的差价
     */
    private void calPrice() {
        // firstOrderQualified becomes true once any selected order reaches discount_money, and
        // only while is_first_order is "1".
        boolean firstOrderQualified = false;//判断是否满足首单减免条件
        // The list is created here if calPrice runs before initData.
        if (selectList == null) {
            selectList = new ArrayList<OrderInfo>();
        }
        BigDecimal allBigDecimal = new BigDecimal(0);//将价格格式化为BigDecimal类型，好计算
        for (int i = 0; i < selectList.size(); i++) {
            // Each grand total string is parsed by BigDecimal, so a non-numeric total throws
            // NumberFormatException.
            allBigDecimal = allBigDecimal.add(new BigDecimal(selectList.get(i).getGrand_total()));//逐条累加单订单总价

            //判断单订单是否满足减免条件
            BigDecimal orderDecimal = new BigDecimal(selectList.get(i).getGrand_total()); //每个子订单的总价
            if (!firstOrderQualified && (mOrderCheap != null) && (mOrderCheap.is_first_order.equals("1"))) {
                BigDecimal discountMoneyDecimal = new BigDecimal(mOrderCheap.discount_money);//首单减免的金额转为BigDecimal，好比较
                // Compared as floats. For example, with discount_money "10", an order totalling
                // "12.50" qualifies.
                if (orderDecimal.floatValue() >= discountMoneyDecimal.floatValue()) {//任一子订单不低于减免金额即满足条件
                    firstOrderQualified = true;
                }
            }
        }
        String allPrice = "0.00";
        // A zero sum keeps the "0.00" text instead of BigDecimal's own form of zero.
        if (allBigDecimal.floatValue() != 0) {
            allPrice = allBigDecimal.toString();
        }

        //判断是否有优惠信息
        if (firstOrderQualified && (mOrderCheap != null)) {
            BigDecimal minMoneyDecimal = new BigDecimal(mOrderCheap.min_money);//首单减免的最低金额转为BigDecimal
            //判断首单满足条件金额
            if ((mOrderCheap.is_first_order.equals("1")) && (allBigDecimal.floatValue() >= minMoneyDecimal.floatValue())) {
                mPriceDerateTv.setText(Html.fromHtml("首单减免：" + mOrderCheap.activity_tips));//文案提示
                allPrice = StringHelper.formatPrice(allPrice, "-" + mOrderCheap.discount_money);//满足最低减免金额了才扣减
                mPriceDerateTv.setVisibility(View.VISIBLE);
            } else {
                mPriceDerateTv.setVisibility(View.GONE);
            }
        } else {
            mPriceDerateTv.setVisibility(View.GONE);
        }
        //setText可接收HTML格式文本
        mPriceTotalTv.setText(Html.fromHtml("合计：<font color=" + getResources().getColor(R.color.red_ff2c43) + " >¥" + allPrice + "</font>"));
    }

    private void showConfirmDialog() {
        // The dialog is built only once and then shown again. Its OK button reads curOrderInfo
        // when clicked, so it always confirms the order saved last.
        if (mDialog == null) {
            View lView = LayoutInflater.from(getActivity()).inflate(R.layout.comm_dialog_with_title_sure_canle, null);
            ((TextView) lView.findViewById(R.id.dialog_title_tv)).setText("是否确认收货?");
            TextView dialogLeftTv = (TextView) lView.findViewById(R.id.dialog_leftTv);
            dialogLeftTv.setText(getResources().getString(R.string.setting_exit_dialog_cancle));
            TextView dialogRightTv = (TextView) lView.findViewById(R.id.dialog_rightTv);
            dialogRightTv.setText(getResources().getString(R.string.setting_exit_dialog_sure));
            dialogLeftTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            dialogRightTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // The dialog is closed before the receipt request is sent.
                    recevingOrder(curOrderInfo);
                }
            });
            mDialog = DialogUtil.createDialog(getActivity(), lView);
            mDialog.show();
        } else {
            mDialog.show();
        }
    }

    /**
     * 确认收货
     */
    private void recevingOrder(OrderInfo orderInfo) {
        showProgressDialog();
        HttpRequester requester = new HttpRequester();
        // Only the order's entity id is sent. Success reloads page 1, and any exception in the
        // success path is ignored.
        requester.params.put("id", orderInfo.getEntity_id());//订单实体id
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().confirmReceiptUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject result) {
                try {
                    hideProgressDialog();
                    curPage = 1;
                    getData();
                }catch(Exception e) {

                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                Toast.makeText(getActivity(), erroMsg, Toast.LENGTH_SHORT).show();
            }
        }, requester);

        // Logged when the request is sent, whatever its outcome.
        MobclickAgent.onEvent(getActivity(), "order_06");//确认收货
    }

    @SuppressLint("InflateParams")
    private void showFakeCompensationDialog(String orderCode) {

        // The dialog and its WebView are built once. Later calls show the same dialog again with
        // the page of the given order code.
        if (mFakeCompensationDialog == null) {
            View fView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fakecompensation, null);
            WebView webCotent = (WebView) fView.findViewById(R.id.webContent);
            //赔付说明用网页显示
            webCotent.loadUrl(AppUrls.getInstance().fakeUrl + orderCode);
            fView.findViewById(R.id.dialog_fakecompensation_okTv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mFakeCompensationDialog.dismiss();
                    // fakeOrder submits curOrderId, which fakeCompensation set before opening this
                    // dialog.
                    fakeOrder();
                }
            });

            fView.findViewById(R.id.dialog_fakecompensation_cancelTv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mFakeCompensationDialog.dismiss();
                }
            });

            fView.findViewById(R.id.dialog_fakecompensation_closeTv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mFakeCompensationDialog.dismiss();
                }
            });

            mFakeCompensationDialog = DialogUtil.createContentDialog(getActivity(), fView);
            mFakeCompensationDialog.show();
        } else {
            ((WebView) mFakeCompensationDialog.findViewById(R.id.webContent)).loadUrl(AppUrls.getInstance().fakeUrl + orderCode);
            mFakeCompensationDialog.show();
        }
    }

    /**
     * 提交赔付请求
     */
    private void fakeOrder() {
        showProgressDialog();
        HttpRequester requester = new HttpRequester();
        // Success reloads page 1, and failure shows the server's error text.
        requester.params.put("id", curOrderId);

        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().setOrderFakeUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                curPage = 1;
                getData();
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                Toast.makeText(getActivity(), erroMsg, Toast.LENGTH_SHORT).show();
            }
        }, requester);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewSettlement_allSelectBox: // 选中全部
                // The selection is rebuilt from scratch. The box's state after the click decides
                // whether all orders or none are selected.
                selectList.clear(); // 清空已选订单
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setSelect(mSelectBox.isChecked());
                }

                if (mSelectBox.isChecked()) {
                    selectList.addAll(mList);
                }

                mAdapter.notifyDataSetChanged();
                calPrice();
                break;
            case R.id.viewSettlement_menuTv://合并付款
                // Combined payment needs at least one selected order. The selected list itself is
                // passed as the serialized "OrderList" extra.
                if (selectList.size() == 0) {
                    ToastUtils.showToastText(getActivity(), "请选择订单!");
                } else {
                    Intent intent = new Intent(getActivity(), PayWayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("OrderList", (Serializable) selectList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, RESULT_REFRESH);

                    // As in onDeal, a list opened for specific order ids closes its host activity
                    // once payment starts.
                    if (order_ids != null && order_ids.size() > 0) {
                        getActivity().finish();
                    }
                    MobclickAgent.onEvent(getActivity(), "pay_04");
                }
                break;
        }
    }
}
