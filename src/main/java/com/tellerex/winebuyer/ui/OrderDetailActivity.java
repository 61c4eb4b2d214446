/*
 * Shows one order's full details and offers the actions that fit its status. The intent carries a
 * summary order (mOrderInfo) that supplies the ids, and loadData uses them to fetch the full order
 * from the server into orderInfo. refreshUi then fills every view and chooses the bottom buttons
 * through setBottomBtn. mList wraps the loaded order for the payment and refund screens. Cancel,
 * confirm receipt, the compensation claim and back-to-cart each post their own request. Confirm
 * receipt and a successful refund screen both reload the order.
 */
package com.tellerex.winebuyer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.AppUtil;
import com.core.framework.util.DialogUtil;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.OrderDetailGoodsAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.base.EventBusCenter;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.History;
import com.tellerex.winebuyer.model.OrderInfo;
import com.tellerex.winebuyer.model.ProductInfo;
import com.tellerex.winebuyer.model.PromotionInfo;
import com.tellerex.winebuyer.model.enums.PromotionStatusEnum;
import com.tellerex.winebuyer.util.CustomMethodUtils;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.RemeasureHeight;
import com.tellerex.winebuyer.util.ToastUtils;
import com.tellerex.winebuyer.util.UIUtil;
import com.tellerex.winebuyer.view.IMPopWidowView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The view fields are package-private so that OrderDetailActivity$$ViewBinder, in the same
	 * package, can assign them and null them again.
	 */
	@Bind(R.id.baseTitle_leftTv)
	TextView baseTitleLeftTv;
	@Bind(R.id.baseTitle_milddleTv)
	TextView baseTitleMilddleTv;
	@Bind(R.id.pullScrollView)
	PullToRefreshScrollView pullScrollView;
	@Bind(R.id.orderNumTextView)
	TextView orderNumTextView;
	@Bind(R.id.orderStateTextView)
	TextView orderStateTextView;
	@Bind(R.id.settlement_receiverNameTv)
	TextView settlement_receiverNameTv;
	@Bind(R.id.settlement_receiverPhoneTv)
	TextView settlement_receiverPhoneTv;
	@Bind(R.id.settlement_receiverRegionTv)
	TextView settlement_receiverRegionTv;
	@Bind(R.id.salseReturnLayout)
	LinearLayout salseReturnLayout;
	@Bind(R.id.salseReturnReason)
	TextView salseReturnReason;
	@Bind(R.id.salseReturnResultLayout)
	RelativeLayout salseReturnResultLayout;
	@Bind(R.id.salseReturnBuyerTip)
	TextView salseReturnBuyerTip;
	@Bind(R.id.salseReturnResultTip)
	TextView salseReturnResultTip;
	@Bind(R.id.shopTextView)
	TextView shopTextView;
	@Bind(R.id.orderDetailGoodsListView)
	ListView orderDetailGoodsListView;
	@Bind(R.id.goodsTotalMoneyTextView)
	TextView goodsTotalMoneyTextView;
	@Bind(R.id.goodsUnpaidTextView)
	TextView goodsUnpaidTextView;
	@Bind(R.id.orderUnpaidTextView)
	TextView orderUnpaidTextView;
	@Bind(R.id.couponUnpaidTextView)
	TextView couponUnpaidTextView;
	@Bind(R.id.firstOrderLayout)
	RelativeLayout firstOrderLayout;
	@Bind(R.id.firstOrderUnpaidTextView)
	TextView firstOrderUnpaidTextView;
	@Bind(R.id.orderDetail_usePocketMoney)
	TextView usePocketMoney;//使用余额
	@Bind(R.id.order_detail_modulePockeyRl)
	RelativeLayout modulePockeyRl;
	@Bind(R.id.order_detail_modulePockeTipTv)
	TextView modulePockeTipTv;
	@Bind(R.id.orderTotalMoneyTextView)//总计
	TextView orderTotalMoneyTextView;
	@Bind(R.id.orderPayTypeTextView)
	TextView orderPayTypeTextView;
	@Bind(R.id.orderBuyTipTextView)
	TextView orderBuyTipTextView;
	@Bind(R.id.orderSellerTextView)
	TextView orderSellerTextView;
	@Bind(R.id.expressCompanyTextView)    //配送公司
	TextView expressCompanyTextView;
	@Bind(R.id.expressMemberNameTextView)
	TextView expressMemberNameTextView;
	@Bind(R.id.expressMemberPhoneTextView)
	TextView expressMemberPhoneTextView;

	@Bind(R.id.order_detail_historyLayout)
	LinearLayout mHistoryLayout;
	@Bind(R.id.payButton)
	TextView payButton;   //付款
	@Bind(R.id.cancleOrderButton)
	TextView cancleOrderButton;   //取消订单
	@Bind(R.id.salesReturnButton)
	TextView salesReturnButton;   //申请退款
	@Bind(R.id.salesFakeButton)
	TextView salesFakeButton;   //申请赔
	@Bind(R.id.salesReturnAginButton)
	TextView salesReturnAginButton;   //再次申请退款
	@Bind(R.id.buyAginButton)
	TextView buyAginButton; //再次购买
	@Bind(R.id.buyAginFromCancleButton)
	TextView buyAginFromCancleButton;   //再次购买
	@Bind(R.id.backToCart)
	TextView backToCartButton;
	@Bind(R.id.sureAccepetButton)    //确认收货
	TextView sureAccepetButton;
	@Bind(R.id.orderDetailCall)    //拨号
	RelativeLayout orderDetailCall;
	@Bind(R.id.orderDetailCallToBuyer)    //联系卖家
	RelativeLayout orderDetailCallToBuyer;
	@Bind(R.id.expressMenberLayout)   //物流
	RelativeLayout expressMenberLayout;
	/**
	 * Full order parsed from the server. It is null until the first successful load, and most
	 * actions and the whole display read from it rather than from mOrderInfo.
	 */
	private OrderInfo orderInfo;
	private Dialog mFakeCompensationDialog;
	/**
	 * Popup that contactSeller anchors to the seller row.
	 */
	private IMPopWidowView mImPopWidowView;
	/**
	 * Holds at most one element: it is cleared and refilled with orderInfo on each successful
	 * load. Before that it is empty, so paying or refunding then passes an empty list.
	 */
	private List<OrderInfo> mList;
	/**
	 * Summary order taken from the intent. Its entity and increment ids drive loading, and its
	 * entity id drives back-to-cart and the seller chat.
	 */
	private OrderInfo mOrderInfo;

	/**
	 * Built on first use in backToCart and then reused, so its buttons keep their listeners.
	 */
	private Dialog mBackToCartDialog;
	/**
	 * Request code for the refund screen; onActivityResult reloads only for this code.
	 */
	private final static int TAKE_DATA = 6;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_order_detail;
	}

	@Override
	protected void initViewsAndEvents() {
		mPageName = "订单详情";
		if (getIntent() != null) {
			// When the extra is missing this is null, and loadData then makes no request.
			mOrderInfo = (OrderInfo) getIntent().getSerializableExtra("order_detail");
			mList = new ArrayList<>();
			baseTitleLeftTv.setOnClickListener(this);
			baseTitleMilddleTv.setText("订单详情");
			// Pulling is disabled, so the container only scrolls.
			pullScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			salesReturnButton.setOnClickListener(this);
			// The shop name is not registered here; refreshUi adds its listener only when a store
			// name arrives.
			salesFakeButton.setOnClickListener(this);
			salesReturnAginButton.setOnClickListener(this);
			cancleOrderButton.setOnClickListener(this);
			buyAginButton.setOnClickListener(this);
			sureAccepetButton.setOnClickListener(this);
			payButton.setOnClickListener(this);
			buyAginFromCancleButton.setOnClickListener(this);
			orderDetailCall.setOnClickListener(this);
			orderDetailCallToBuyer.setOnClickListener(this);
			backToCartButton.setOnClickListener(this);
			mImPopWidowView = new IMPopWidowView(OrderDetailActivity.this,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void loadData() {
		// getNetData reads ids from mOrderInfo, so it is only started once the intent supplied an
		// order.
		if (mOrderInfo != null) {
			getNetData();
		}
	}

	@Override
	public void onClick(View view) {
		// One listener serves the page buttons, the shop name and the two buttons of the
		// back-to-cart dialog, told apart by view id.
		switch (view.getId()) {
			case R.id.baseTitle_leftTv:
				finish();
				break;
			case R.id.salesReturnButton://申请退款
				applyRefund();
				break;
			case R.id.salesFakeButton://申请赔
				// The compensation dialog opens only when the order has a non-empty increment id,
				// but the analytics event is logged either way.
				if (!TextUtils.isEmpty(orderInfo.getIncrement_id())) {
					showFakeCompensationDialog(orderInfo.getIncrement_id());
				}
				MobclickAgent.onEvent(this, "order_03");
				break;
			case R.id.salesReturnAginButton://再次申请退款
				applyRefund();
				MobclickAgent.onEvent(this, "order_02");
				break;
			case R.id.cancleOrderButton://取消订单
				// Type 0 asks to cancel the order; any other type, here 1, asks to confirm
				// receipt.
				showConfirmDialog(0);
				break;
			case R.id.buyAginButton://再次购买
				buyNowAgain();
				MobclickAgent.onEvent(this, "settle_03");
				break;
			case R.id.sureAccepetButton://确定收货
				showConfirmDialog(1);
				break;
			case R.id.backToCart:
				backToCart();
				break;
			case R.id.buyAginFromCancleButton:
				buyNowAgain();
				break;
			case R.id.payButton://去支付
				payOrder();
				break;
			case R.id.shopTextView:
				if (orderInfo != null) {
					if (orderInfo.store_info != null && !TextUtils.isEmpty(orderInfo.store_info.entity_id))
						ShopActivity.inVoke(OrderDetailActivity.this, orderInfo.store_info.entity_id);
				}
				break;
			// The left dialog button clears the existing cart (is_remove 1). The right one keeps
			// it (is_remove 0). The dialog is closed before the request starts.
			case R.id.dialog_leftTv:
				if (mBackToCartDialog != null && mBackToCartDialog.isShowing()) {
					mBackToCartDialog.dismiss();
				}
				doBackToCart(1);
				break;
			case R.id.dialog_rightTv:
				if (mBackToCartDialog != null && mBackToCartDialog.isShowing()) {
					mBackToCartDialog.dismiss();
				}
				doBackToCart(0);
				break;
			//客服
			case R.id.orderDetailCall:
				AppUtil.callPhone(this, getResources().getString(R.string.serviceCall));
				MobclickAgent.onEvent(this, "order_04");
				break;
			//联系卖家
			case R.id.orderDetailCallToBuyer:
				// The double-click guard keeps rapid taps from opening the popup twice, while the
				// event is still logged for every tap.
				if (!UIUtil.isFastDoubleClick()) {
					contactSeller(view);
				}
				MobclickAgent.onEvent(this, "order_05");
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the refund screen (TAKE_DATA) triggers a reload; every other
		// result is ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == TAKE_DATA) {
				getNetData();
			}
		}
	}

	// 支付，传入包含当前订单的OrderList
	private void payOrder() {
		// Hands the one-element order list to the payment screen under "OrderList".
		Intent intent = new Intent(this, PayWayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("OrderList",(Serializable)mList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 申请赔
	private void fakeOrder(String orderId) {
		// On success the compensation button is hidden, so the claim cannot be sent twice from
		// this screen. On failure the server message is shown and the button stays.
		showProgressDialog();
		HttpRequester httpRequester = new HttpRequester();
		httpRequester.params.put("id", orderId);
		NetworkWorker.getInstance().request(AppUrls.getInstance().setOrderFakeUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String resultCode, JSONObject resultData) {
				hideProgressDialog();
				ErrorMessageUtils.showErrorToast(OrderDetailActivity.this, "申请成功!");
				if (salesFakeButton != null && salesFakeButton.getVisibility() == View.VISIBLE)
					salesFakeButton.setVisibility(View.GONE);
			}

			@Override
			public void onFail(int statusCode, String resultCode, String resultMsg, JSONObject resultData) {
				ErrorMessageUtils.showErrorToast(OrderDetailActivity.this, resultMsg);
				hideProgressDialog();
			}
		}, httpRequester);
	}

	private void getNetData() {  //加载网络数据
		showProgressDialog();//加载小动画
		HttpRequester httpRequester = new HttpRequester();
		// Both ids come from the intent's summary order, not from a previous load.
		httpRequester.params.put("id", mOrderInfo.getEntity_id());
		httpRequester.params.put("increment_id", mOrderInfo.getIncrement_id());
		NetworkWorker.getInstance().request(AppUrls.getInstance().buyerOrderItemUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String resultCode, JSONObject resultData) {
				hideProgressDialog();//隐藏对话框
				try {
					// Only the "info" object is parsed. A missing key or bad JSON is caught and
					// logged, leaving the previous orderInfo and the screen as they were.
					orderInfo = new Gson().fromJson(resultData.getJSONObject("info").toString(), OrderInfo.class);
					if (orderInfo != null) {
						refreshUi();
						// The list is rebuilt after the UI refresh, so it always holds just the
						// latest order.
						mList.clear();
						mList.add(orderInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int statusCode, String resultCode, String resultMsg, JSONObject resultData) {
				hideProgressDialog();
				ErrorMessageUtils.showErrorToast(OrderDetailActivity.this, resultMsg);
			}
		}, httpRequester);
	}

	/**
	 * Sets views only where data is present. Many rows keep their previous or layout text when a
	 * value is missing, rather than being cleared.
	 */
	protected void refreshUi() {
		if (orderInfo != null) {
			orderNumTextView.setText("订单号：" + orderInfo.increment_id);
			//判断是否申请退款存在并将退款申请上的状态显示至订单状态
			if (orderInfo.getRefund_info() != null && !TextUtils.isEmpty(orderInfo.getRefund_info().getRefund_status_label())) {
				orderStateTextView.setText(orderInfo.getRefund_info().getRefund_status_label());
			} else if (!TextUtils.isEmpty(orderInfo.status_label)) {
				orderStateTextView.setText(orderInfo.status_label);
			}
			if (orderInfo.address != null && orderInfo.address.addressee != null)
				settlement_receiverNameTv.setText(orderInfo.address.addressee);
			if (orderInfo.address != null && !TextUtils.isEmpty(orderInfo.address.getMobile_phone()))
				settlement_receiverPhoneTv.setText(orderInfo.address.getMobile_phone());
			// The region row joins province, city, county and street with no separator, and only
			// when street is non-empty.
			if (orderInfo.address != null && !TextUtils.isEmpty(orderInfo.address.street))
				settlement_receiverRegionTv.setText(orderInfo.address.getProvince() + orderInfo.address.getCity() +
						orderInfo.address.getCounty() + orderInfo.address.street);
			// Without refund info the whole refund section is hidden. With it, reason and note
			// rows always get their prefix, followed by an empty value if there is none.
			if (orderInfo.refund_info != null) {
				salseReturnLayout.setVisibility(View.VISIBLE);
				if (orderInfo.refund_info.refund_reason != null && orderInfo.refund_info.refund_reason.reason != null) {
					salseReturnReason.setText("退货原因：  " + orderInfo.refund_info.refund_reason.reason);
				} else {
					salseReturnReason.setText("退货原因：  ");
				}
				if (orderInfo.refund_info.comment != null) {
					salseReturnBuyerTip.setText("买家备注：  " + orderInfo.refund_info.comment);
				} else {
					salseReturnBuyerTip.setText("买家备注：  ");
				}
				// The result row appears only with a non-empty note. A "denied" status shows it in
				// red with the refusal prefix; any other status shows it in the normal colour with
				// the approval prefix.
				if (!TextUtils.isEmpty(orderInfo.refund_info.note)) {
					salseReturnResultLayout.setVisibility(View.VISIBLE);
					if (orderInfo.refund_info.refund_status.equals("denied")) {
						salseReturnResultTip.setTextColor(getResources().getColor(R.color.red_ff2c43));
						if (orderInfo.refund_info.note != null) {
							salseReturnResultTip.setText("拒绝退货：  " + orderInfo.refund_info.note);
						} else {
							salseReturnResultTip.setText("拒绝退货：  ");
						}
					} else {
						salseReturnResultTip.setTextColor(getResources().getColor(R.color.text_color_333333));
						if (orderInfo.refund_info.note != null) {
							salseReturnResultTip.setText("同意退货：  " + orderInfo.refund_info.note);
						} else {
							salseReturnResultTip.setText("同意退货：  ");
						}
					}
				} else {
					salseReturnResultLayout.setVisibility(View.GONE);
				}
			} else {
				salseReturnLayout.setVisibility(View.GONE);
			}

			// The shop name is clickable only when a store name arrived, and the click opens the
			// shop by its entity id.
			if (orderInfo.store_info != null) {
				if (!TextUtils.isEmpty(orderInfo.store_info.store_name)) {
					shopTextView.setText(orderInfo.store_info.store_name);
					shopTextView.setOnClickListener(this);
				}
			}
			// A new adapter is built on every refresh, and the item listener reads orderInfo.items
			// at click time.
			if (orderInfo.items != null && !orderInfo.items.isEmpty()) {
				OrderDetailGoodsAdapter orderDetailGoodsAdapter = new OrderDetailGoodsAdapter(OrderDetailActivity.this, orderInfo.items);
				orderDetailGoodsListView.setAdapter(orderDetailGoodsAdapter);
				orderDetailGoodsAdapter.notifyDataSetChanged();
				orderDetailGoodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						try {
							if (orderInfo.items.get(position).product_info != null) {
								if ("pending".equals(orderInfo.items.get(position).product_info.getStore_product_audit_status())) {
									ToastUtils.showToastText(OrderDetailActivity.this, "该商品正在审核中");
								} else if ("denied".equals(orderInfo.items.get(position).product_info.getStore_product_audit_status())) {
									ToastUtils.showToastText(OrderDetailActivity.this, "该商品未审核通过");
								} else {
									 //判断订单中商品是赠品还是主商品，赠品不能点击, 商品需要点击后进入相应页面
									List<PromotionInfo>promotionList = orderInfo.items.get(position).getActivity_tags();
									CustomMethodUtils cmu = new CustomMethodUtils();
									boolean detailShown = cmu.isAllDetailShown(promotionList);
									if(detailShown) {
										Intent intent = new Intent(OrderDetailActivity.this, GoodDetailActivity.class);
										intent.putExtra("storeId", orderInfo.store_info.entity_id);
										intent.putExtra("store_product_id", orderInfo.items.get(position).product_info.getStore_product_entity_id());
										startActivity(intent);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}

			// Matching uses contains, so any method text that includes "online" or "offline"
			// qualifies. An online order with an unrecognised module code shows empty text, and
			// one with no code shows the generic online label.
			if (orderInfo.getPayment_method().contains("online")) {   //在线支付
				String mPayMethod = "";
				if (orderInfo.getPayment_module_code() != null) {
					String paymentCode = orderInfo.getPayment_module_code();
					switch (paymentCode) {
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
					orderPayTypeTextView.setText(mPayMethod);
				} else
					orderPayTypeTextView.setText("在线支付");
			} else if (orderInfo.getPayment_method().contains("offline")) {
				orderPayTypeTextView.setText("货到付款");
			}
			if (orderInfo.base_grand_total != null) {
				goodsTotalMoneyTextView.setText("¥" + orderInfo.base_grand_total);   //商品金额总计
			}
			// Each discount row is set only when its amount parses above zero. For example, "0.00"
			// is skipped, while "12.5" is shown as "- ¥12.5".
			if (!TextUtils.isEmpty(orderInfo.product_discount_total) && Float.parseFloat(orderInfo.product_discount_total) > 0) {
				goodsUnpaidTextView.setText("- ¥" + orderInfo.product_discount_total);     //现金优惠
			}
			if (!TextUtils.isEmpty(orderInfo.base_discount_amount) && Float.valueOf(orderInfo.base_discount_amount) > 0) {
				orderUnpaidTextView.setText("- ¥" + orderInfo.base_discount_amount);        //满减优惠
			}
			// Unlike the discount rows, the pocket-money row is set for any non-empty value,
			// including zero.
			if (!TextUtils.isEmpty(orderInfo.use_pocket_money)) {
				usePocketMoney.setText("- ¥" + orderInfo.use_pocket_money);
			}
			// The cashback row is made visible here but never hidden again by this method.
			if (!TextUtils.isEmpty(orderInfo.cashback_amount) && Float.valueOf(orderInfo.cashback_amount) > 0) {
				modulePockeTipTv.setText("本单可返现 ¥" + orderInfo.cashback_amount);
				modulePockeyRl.setVisibility(View.VISIBLE);
			}
			if (orderInfo.cheap != null && !TextUtils.isEmpty(orderInfo.cheap.discount_money) && Float.parseFloat(orderInfo.cheap.discount_money) > 0) {
				firstOrderLayout.setVisibility(View.VISIBLE);
				// This row prints the parsed float, not the raw string. For example, "10.00" is
				// displayed as "- ¥10.0".
				firstOrderUnpaidTextView.setText("- ¥" + Float.valueOf(orderInfo.cheap.discount_money));  //新用户优惠
			} else {
				firstOrderLayout.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(orderInfo.coupon_price) && Float.valueOf(orderInfo.coupon_price) > 0) {
				couponUnpaidTextView.setText("- ¥" + orderInfo.coupon_price);      //优惠卷优惠
			}
			if (!TextUtils.isEmpty(orderInfo.grand_total)) {
				orderTotalMoneyTextView.setText("¥" + orderInfo.grand_total);
			}
			if (!TextUtils.isEmpty(orderInfo.order_comment)) {
				orderBuyTipTextView.setText(orderInfo.order_comment);    //买家备注
			}
			if (!TextUtils.isEmpty(orderInfo.order_note)) {
				orderSellerTextView.setText(orderInfo.order_note);     //卖家备注
			}
			if (orderInfo != null) {
				// Without courier details the whole express layout is hidden. With them, each of
				// the three rows is set only when its value is not null.
				if (orderInfo.express != null && orderInfo.express.staff_info != null) {
					if (orderInfo.express.staff_info.getExpress_company() != null)
						expressCompanyTextView.setText(orderInfo.express.staff_info.getExpress_company());
					if (orderInfo.express.staff_info.getMobilephone() != null)
						expressMemberPhoneTextView.setText(orderInfo.express.staff_info.getMobilephone());
					if (orderInfo.express.staff_info.getStaff_name() != null)
						expressMemberNameTextView.setText(orderInfo.express.staff_info.getStaff_name());
				} else {
					expressMenberLayout.setVisibility(View.GONE);
				}
			}

			if (orderInfo.history != null) {
				showHistory(orderInfo.history);
			}
			// The list height is remeasured last, after the adapter set above.
			setBottomBtn(orderInfo);
			RemeasureHeight.setListViewHeight(orderDetailGoodsListView);
		}
	}

	/**
	 * Only makes buttons visible for the current status. Apart from sureAccepetButton and
	 * salesFakeButton in the "complete" case, it never hides a button shown by an earlier call
	 * after a reload.
	 */
	private void setBottomBtn(OrderInfo orderInfo) {
		//确认收货、退货、再次购买等按钮显示
		String status = orderInfo.getStatus();
		if (status != null) {
			switch (status) {
				case "pending_payment":
					payButton.setVisibility(View.VISIBLE);
					cancleOrderButton.setVisibility(View.VISIBLE);
					break;
				case "pending_shipment":
					cancleOrderButton.setVisibility(View.VISIBLE);
					break;
				case "pending_receiving":
					sureAccepetButton.setVisibility(View.VISIBLE);
					break;
				case "complete":
					sureAccepetButton.setVisibility(View.GONE);
					// The compensation button appears only when allow_fake is exactly 1.
					if (orderInfo.getAllow_fake() == 1) {
						salesFakeButton.setVisibility(View.VISIBLE);
					} else {
						salesFakeButton.setVisibility(View.GONE);
					}
					buyAginButton.setVisibility(View.VISIBLE);
					break;
				// Refunded orders get no bottom buttons.
				case "refunded":
					break;
				// Cancelled and closed orders share one branch offering buy-again and
				// add-back-to-cart.
				case "canceled":
				case "closed":
					if ("canceled".equals(orderInfo.getStatus()) || "closed".equals(orderInfo.getStatus())) {
						//取消、关闭
						buyAginFromCancleButton.setVisibility(View.VISIBLE);//再次购买
						backToCartButton.setVisibility(View.VISIBLE);//加回购物车
					}
					break;
			}
		}
	}
	/**
	 * Rebuilds the history list from scratch: one 13sp grey line per entry, reading "comment:
	 * created_at". The 20 top margin is in pixels, as LayoutParams margins are.
	 */
	private void showHistory(List<History> histories) {
		mHistoryLayout.removeAllViews();   //删除掉所有的子view
		TextView tView;
		if (histories != null && !histories.isEmpty()) {
			for (int i = 0; i < histories.size(); i++) {
				tView = new TextView(this);
				tView.setText(histories.get(i).getComment() + ": " + histories.get(i).getCreated_at());
				tView.setTextColor(getResources().getColor(R.color.text_color_999999));
				tView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = 20;
				tView.setLayoutParams(params);
				mHistoryLayout.addView(tView);
			}
		}
	}
	//确认收货
	private void recevingOrder() {
		showProgressDialog();
		HttpRequester httpRequester = new HttpRequester();
		httpRequester.params.put("id", orderInfo.getEntity_id());
		NetworkWorker.getInstance().request(AppUrls.getInstance().confirmReceiptUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String resultCode, JSONObject resultData) {
				hideProgressDialog();
				ErrorMessageUtils.showErrorToast(OrderDetailActivity.this, "收货成功");
				getNetData();
			}

			@Override
			public void onFail(int statusCode, String resultCode, String resultMsg, JSONObject resultData) {
				hideProgressDialog();
				ErrorMessageUtils.showErrorToast(OrderDetailActivity.this, resultMsg);
			}

		}, httpRequester);
		MobclickAgent.onEvent(this, "order_06");
	}
	private void showConfirmDialog(final int type) {  //展示确认按钮   取消和确定
		// The dialog is built anew on each call. Its negative button only closes it; the positive
		// one runs the action chosen by type.
		AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
		if (type == 0) {
			builder.setMessage("是否取消该订单?");
		} else {
			builder.setMessage("是否确认收货?");
		}
		builder.setNegativeButton("取消", null);//取消
		// 确定
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (type == 0) {
					cancleOrder();
				} else {
					recevingOrder();
				}
			}
		});
		builder.create().show();
	}
	/**
	 * On success it posts EventBusCenter with code 1 and the order's status from before the
	 * cancel, then closes this screen.
	 */
	private void cancleOrder() {//取消订单
		showProgressDialog();
		HttpRequester httpRequester = new HttpRequester();
		httpRequester.params.put("id", orderInfo.getEntity_id());
		NetworkWorker.getInstance().request(AppUrls.getInstance().cancelOrderUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String resultCode, JSONObject resultData) {
				try {
					hideProgressDialog();
					ErrorMessageUtils.showErrorToast(OrderDetailActivity.this, "取消成功");
					if (orderInfo != null && orderInfo.getStatus() != null) {
						EventBus.getDefault().post(new EventBusCenter<>(1, orderInfo.getStatus()));  //通知全部订单界面重新请求数据显示
					}
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int statusCode, String resultCode, String resultMsg, JSONObject resultData) {
				hideProgressDialog();
				ErrorMessageUtils.showErrorToast(OrderDetailActivity.this, resultMsg);
			}
		}, httpRequester);
	}
	//再次购买
	private void buyNowAgain() {
		if (orderInfo != null) {
			if (orderInfo.items != null && !orderInfo.items.isEmpty()) {
				Map<String, String> goodsParamsMap = new HashMap<>();
				for (int i = 0; i < orderInfo.items.size(); i++) {
					List<PromotionInfo>promotionList = orderInfo.items.get(i).getActivity_tags();
					CustomMethodUtils cmu = new CustomMethodUtils();
					boolean isGift = cmu.containsPromotionType(promotionList, PromotionStatusEnum.gift.toString());
					if(!isGift) {
						ProductInfo productInfo = orderInfo.items.get(i).getProduct_info();
						if(productInfo!=null) {
							goodsParamsMap.put(productInfo.getStore_product_entity_id(), "" + orderInfo.items.get(i).getOrdered_qty());
						}
					}
				}
				Intent intent = new Intent(OrderDetailActivity.this, SettlementActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("selectGoods", (Serializable) goodsParamsMap);
				bundle.putString("type", "buy_now");
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		}
	}
	//加回购物车
	private void backToCart() {
		if (mBackToCartDialog == null) { //对话框未创建
			View lView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.comm_dialog_with_title_sure_canle, null);
			TextView dialogTitle = (TextView) lView.findViewById(R.id.dialog_title_tv);
			dialogTitle.setText(getResources().getString(R.string.orderDetail_clearCartTitle));
			TextView dialogLeftTv = (TextView) lView.findViewById(R.id.dialog_leftTv);
			dialogLeftTv.setText(getResources().getString(R.string.orderDetail_clearCartOk));
			TextView dialogRightTv = (TextView) lView.findViewById(R.id.dialog_rightTv);
			dialogRightTv.setText(getResources().getString(R.string.orderDetail_clearCartNo));
			dialogLeftTv.setOnClickListener(this);
			dialogRightTv.setOnClickListener(this);
			mBackToCartDialog = DialogUtil.createDialog(OrderDetailActivity.this, lView); //警示框
			mBackToCartDialog.show();
		} else {
			mBackToCartDialog.show();
		}
	}
	/**
	 * Takes the order id from the intent's summary order. The success path only shows a toast and
	 * does not reload this page.
	 */
	private void doBackToCart(int is_remove) {
		//is_remove：1清空原有购物车，0保留原有购物车
		showProgressDialog();//等待
		HttpRequester httpRequester = new HttpRequester();
		httpRequester.params.put("order_id", mOrderInfo.getEntity_id());
		httpRequester.params.put("is_remove", Integer.toString(is_remove));
		NetworkWorker.getInstance().request(AppUrls.getInstance().backCartUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String resultCode, JSONObject resultData) {
				hideProgressDialog();
				try {
					Toast.makeText(getApplicationContext(), "已回购物车", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFail(int statusCode, String resultCode, String resultMsg, JSONObject resultData) {
				hideProgressDialog();
				ErrorMessageUtils.showErrorToast(OrderDetailActivity.this, resultMsg);
			}
		}, httpRequester);
	}
	/**
	 * Started for a result so that a successful refund (TAKE_DATA) reloads this order.
	 */
	private void applyRefund() {  //申请退款
		Intent intent = new Intent(OrderDetailActivity.this, ApplyRefundAcivity.class);
		Bundle bundle= new Bundle();
		bundle.putSerializable("OrderList", (Serializable) mList);
		intent.putExtras(bundle);
		startActivityForResult(intent, TAKE_DATA);
	}
	/**
	 * The dialog and its web page are built only on the first call. Later calls show the same
	 * dialog again without reloading, so the page keeps the order code passed the first time.
	 */
	@SuppressLint("InflateParams")
	private void showFakeCompensationDialog(String orderCode) {
		if (mFakeCompensationDialog == null) {
			View fView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.dialog_fakecompensation, null);
			WebView webContent = (WebView) fView.findViewById(R.id.webContent);
			webContent.getSettings().setJavaScriptEnabled(true);
			webContent.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean handled;
					// A tel: link is passed to ACTION_CALL instead of loading in the view.
					if (url.startsWith("tel:")) {   //判断是否存在手机
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
						startActivity(intent);   //启动电话服务
						handled = true;
					} else {
						handled = false;
					}
					return handled;
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// A progress dialog covers each page load and is hidden when the page
					// finishes.
					showProgressDialog();
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					hideProgressDialog();
				}
			});
			webContent.loadUrl(AppUrls.getInstance().fakeUrl + orderCode);
			fView.findViewById(R.id.dialog_fakecompensation_okTv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFakeCompensationDialog.dismiss();
					// Confirming sends the server order's entity id, whereas the page was loaded
					// with the increment id.
					fakeOrder(orderInfo.getEntity_id());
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
			mFakeCompensationDialog = DialogUtil.createContentDialog(OrderDetailActivity.this, fView);
			mFakeCompensationDialog.show();
		} else {
			mFakeCompensationDialog.show();
		}
	}

	/**
	 * Opens the seller chat 100 pixels above the row's top edge in screen coordinates. For
	 * example, a row at y=800 places the popup at y=700, using the store id of the intent's
	 * summary order.
	 */
	private void contactSeller(View contactView) {
		int[] location = new int[2];
		contactView.getLocationOnScreen(location);
		// 显示客服交谈窗口
		mImPopWidowView.show(contactView, mOrderInfo.getStore_info().getEntity_id(), Gravity.NO_GRAVITY, location[0], location[1] - 100);
	}

}
