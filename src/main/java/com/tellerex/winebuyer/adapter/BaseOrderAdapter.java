/*
 * Binds orders into an expandable order list. Each order is a group row with store name, creation
 * time, status label and an optional select toggle. Each item is a child row with product name,
 * quantity, image, price and promotion tags. The last item row of an order also carries the order
 * footer: the discount total, the grand total and an action button whose label and visibility
 * follow the order status. Rows are recycled through holders in the view tag, all binding runs in
 * try blocks that print and swallow exceptions, and clicks go to the fragment cast to
 * BaseOrderListener. setOrderState sets the list source, which decides the refund label and the
 * select toggle.
 */
package com.tellerex.winebuyer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.framework.util.AppUtil;
import com.core.framework.util.ImageLoaderUtils;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.winebuyer.HolderView.OrderListGroup;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseLazyFragment;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.listener.BaseOrderListener;
import com.tellerex.winebuyer.model.OrderInfo;
import com.tellerex.winebuyer.model.PromotionInfo;
import com.tellerex.winebuyer.util.CustomMethodUtils;

import java.math.BigDecimal;
import java.util.List;

public class BaseOrderAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<OrderInfo> orders;
	private BaseOrderListener listener;
	// 区分订单来源
	private String orderState = "";
	/**
	 * When false, the status cases that check it leave the footer button and line as they were;
	 * the pending_shipment case and the analytics event do not check it.
	 */
	private boolean actionsEnabled = true;


	/**
	 * The fragment must implement BaseOrderListener, or the cast throws ClassCastException;
	 * mContext is used for inflation, resources and analytics.
	 */
	public BaseOrderAdapter(Context mContext, List<OrderInfo> mList, BaseLazyFragment baseFragment) {
		this.context = mContext;
		this.inflater = LayoutInflater.from(this.context);
		this.listener = (BaseOrderListener) baseFragment;
		this.orders = mList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getOrderItem(groupPosition, childPosition);
	}

	public void setOrderState(String state) {
		// null is stored as "", so the equals calls in the bind helpers never run on null.
		orderState = state == null ? "" : state;
	}

	
	@Override
	public Object getGroup(int groupPosition) {
		return getOrder(groupPosition);
	}

	private void setTextOrEmpty(String value, TextView textView) {
		textView.setText(TextUtils.isEmpty(value) ? "" : value);
	}

	@Override
	public int getGroupCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null order counts as zero children; a non-null order must have a non-null item list.
		return orders.get(groupPosition) == null ? 0 : orders.get(groupPosition).getItems().size();
	}

	public OrderInfo getOrder(int groupPosition) {
		// A position at or past the end gives null instead of throwing.
		return groupPosition < orders.size() ? orders.get(groupPosition) : null;
	}

	public OrderInfo.Item getOrderItem(int groupPosition, int childPosition) {
		return orders.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, and child ids repeat across groups, since the first item of each
		// order is 0.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		OrderListGroup groupHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_unpaid_title, null);
			groupHolder = new OrderListGroup(convertView);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (OrderListGroup) convertView.getTag();
		}
		// An exception in either bind step is printed and swallowed, so the row is returned with
		// whatever was bound before the failure. For example, a null order makes bindGroupSelect
		// throw after bindGroupInfo has skipped its text.
		try {
			OrderInfo orderInfo = getOrder(groupPosition);
				bindGroupInfo(groupPosition, groupHolder ,orderInfo);
				bindGroupSelect(groupPosition, groupHolder, orderInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		OrderListChild childHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_unpaid, null);
			childHolder = new OrderListChild(convertView);
			convertView.setTag(childHolder);
		} else {
			childHolder = (OrderListChild) convertView.getTag();
		}
		// As in getGroupView, a binding failure leaves the child row partly bound.
		try {
			OrderInfo orderInfo = getOrder(groupPosition);
				OrderInfo.Item item = getOrderItem(groupPosition, childPosition);
					bindItemInfo(item, childHolder, orderInfo);
					bindChildFooter(childHolder, groupPosition, childPosition, orderInfo);
					bindChildClicks(childHolder, groupPosition, childPosition, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;

	}

	private void bindGroupInfo(final int groupPosition, OrderListGroup groupHolder, OrderInfo orderInfo) {
		if(orderInfo != null) {
			groupHolder.selectImage.setVisibility(View.GONE);
			// store_info must be non-null; a null here throws, and getGroupView catches it.
			setTextOrEmpty(orderInfo.getStore_info().getStore_name(), groupHolder.companyNameText);
			setTextOrEmpty("下单时间：" + AppUtil.formatDate(orderInfo.getCreated_at()), groupHolder.timeText);
			// The refund label is used only when setOrderState gave orderStatusNames[5] and the
			// order has a non-empty refund status label; otherwise the order's own status label is
			// shown.
			if (orderState.equals(AppStatic.orderStatusNames[5]) && orderInfo.getRefund_info() != null && !TextUtils.isEmpty(orderInfo.getRefund_info().getRefund_status_label())) {
				setTextOrEmpty(orderInfo.getRefund_info().getRefund_status_label(), groupHolder.stateText);
			} else {
				setTextOrEmpty(orderInfo.getStatus_label(), groupHolder.stateText);
			}
		}
		groupHolder.companyNameText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.toShop(groupPosition);
				}
			}
		});
	}

	private void bindGroupSelect(final int groupPosition, OrderListGroup groupHolder, OrderInfo orderInfo) {
		// The toggle shows only when both the order status and the list source equal
		// orderStatusNames[1]; in every other case it is hidden, so a recycled row does not keep
		// it.
		if (AppStatic.orderStatusNames[1].equals(orderInfo.getStatus()) && orderState.equals(AppStatic.orderStatusNames[1])) {
				groupHolder.selectImage.setVisibility(View.VISIBLE);
				// The starting state comes from the order's select flag, but the click toggles
				// only the view and reports the new state through isCheckGroup, so the toggle
				// lasts past a rebind only if that flag is updated elsewhere.
				groupHolder.selectImage.setSelected(orders.get(groupPosition).isSelect());
				groupHolder.selectImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							if (v.isSelected()) {
								v.setSelected(false);
							} else {
								v.setSelected(true);
							}
							listener.isCheckGroup(groupPosition, v.isSelected());
						}
					}
				});
		} else {
			groupHolder.selectImage.setVisibility(View.GONE);
		}
	}

	private void bindItemInfo(OrderInfo.Item item, OrderListChild childHolder, OrderInfo orderInfo) {
		if(item != null) {
			setTextOrEmpty(item.getProduct_info().getProduct_name(), childHolder.titleText);
			// The quantity follows a multiplication sign; for example, quantity 3 shows ×3.
			setTextOrEmpty("\u00D7" + item.getOrdered_qty(), childHolder.numberText);
			ImageLoaderUtils.displayImage(item.getProduct_info().getDefault_media_gallery_thumb(), childHolder.productImage);
			// The price is the product's original price, printed by BigDecimal without rescaling,
			// so "12.5" shows ¥12.5. It is blanked when the quantity or the original price is
			// empty. A non-numeric price throws NumberFormatException, which getChildView catches.
			if (!TextUtils.isEmpty(item.getOrdered_qty()) && !TextUtils.isEmpty(item.getProduct_original_price())) {
				BigDecimal price = new BigDecimal(item.getProduct_original_price());
				childHolder.priceText.setText("\u00A5" + price.toString());
			} else {
				childHolder.priceText.setText("");
			}
			/*优惠金额大于0才显示*/
			if(!TextUtils.isEmpty(item.getItem_discount_amount())&&Float.valueOf(item.getItem_discount_amount())>0) {
				childHolder.oldPriceText.setText("\u00A5" + item.getProduct_info().getStore_product_final_price());
				// The strike-through flag is not cleared when the text is hidden, so it stays on a
				// recycled row.
				childHolder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				childHolder.oldPriceText.setVisibility(View.VISIBLE);
			}else {
				childHolder.oldPriceText.setVisibility(View.GONE);
				childHolder.oldPriceText.setVisibility(View.GONE);
			}
            // Tags are added on every bind; a null tag list hides promotionLayout.
            List<PromotionInfo> promotionList = item.getActivity_tags();
		    if (promotionList!=null){
			  CustomMethodUtils customUtils=new CustomMethodUtils();
			  customUtils.addPromotionTags(context, promotionList,childHolder.promotionLayout);
			     childHolder.promotionLayout.setVisibility(View.VISIBLE);
		    }else {
		     	 childHolder.promotionLayout.setVisibility(View.GONE);
		    }
		}
	}

	private void bindChildClicks(OrderListChild childHolder, final int groupPosition, final int childPosition,
								View convertView) {
		// The order is captured at bind time, so the pay button hands onDeal the order that was at
		// this position then, while the row click reads the list when clicked.
		final OrderInfo orderInfo = getOrder(groupPosition);

		// The same button serves as pay, confirm receipt or buy again, depending on the label
		// bindButtonState sets; the listener receives only the order.
		childHolder.payText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onDeal(orderInfo);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.isClickGroup(groupPosition, childPosition, orders.get(groupPosition).getOrderType());
				}
			}
		});
		// Reports the group position to fakeCompensation when the listener is set.
		childHolder.fakeCompensationText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.fakeCompensation(groupPosition);
				}
			}
		});
	}

	private void bindChildFooter(OrderListChild childHolder, final int groupPosition, final int childPosition,
								OrderInfo orderInfo) {
		// Only the last item row of an order shows the footer, for example child 2 of a three-item
		// order; the compensation text is hidden before the status binding runs.
		if (childPosition == getChildrenCount(groupPosition)-1 ) {
			childHolder.orderTotalLayout.setVisibility(View.VISIBLE);
			childHolder.fakeCompensationText.setVisibility(View.GONE);
			bindButtonState(childHolder, orderInfo);
			// The discount total is always shown. An empty or non-positive discount shows 0.00, for
			// example "5.00" shows as "优惠合计： - ¥ 5.00".
			if(!TextUtils.isEmpty(orderInfo.getDiscount_amount()) && Float.parseFloat(orderInfo.getDiscount_amount()) > 0){
				childHolder.discountTotalText.setText("优惠合计：" +" - \u00A5 " + orderInfo.getDiscount_amount());
				childHolder.discountTotalText.setVisibility(View.VISIBLE);
			} else {
				childHolder.discountTotalText.setText("优惠合计：" +" - \u00A5 0.00");
				childHolder.discountTotalText.setVisibility(View.VISIBLE);
			}
			// The grand total is shown as given when it parses above zero, so "128.00" shows "¥
			// 128.00". An empty or non-positive value shows "¥ 0.00", and a non-numeric one throws
			// and is caught in getChildView.
			if(!TextUtils.isEmpty(orderInfo.getGrand_total()) && Float.valueOf(orderInfo.getGrand_total()) > 0){
				childHolder.orderTotalText.setText("\u00A5 " + orderInfo.getGrand_total());
			} else {
				childHolder.orderTotalText.setText("\u00A5 0.00");
			}
			// The last row uses the small separator and earlier rows use the big one.
			childHolder.lineBigText.setVisibility(View.GONE);
			childHolder.lineSmallText.setVisibility(View.VISIBLE);
		} else {
			// Earlier rows hide lineView when the order has any items, and hideChildViews hides
			// every footer part a recycled last row may have shown.
			if(orderInfo.items.size()>=1){
				childHolder.lineView.setVisibility(View.GONE);

			}else{
				childHolder.lineView.setVisibility(View.VISIBLE);
			}
			childHolder.lineBigText.setVisibility(View.VISIBLE);
			childHolder.lineSmallText.setVisibility(View.GONE);
			hideChildViews(childHolder);
		}
	}

	private void bindButtonState(OrderListChild childHolder, OrderInfo orderInfo) {
		// The status strings must match the case labels exactly. A null status is taken as "", which
		// matches no case.
		String status = orderInfo.getStatus() == null ? "" : orderInfo.getStatus();

		// Each case sets the button layout and lineView as a pair, one visible and one gone. A
		// status that matches no case, and actionsEnabled false for most cases, change neither, so
		// a recycled row keeps the previous order's button state.
		switch (status) {
			case "pending_payment":// 待付款

				if(actionsEnabled){
					childHolder.lineView.setVisibility(View.GONE);
					childHolder.orderButtonLayout.setVisibility(View.VISIBLE);
					childHolder.payText.setText("付款");
				}
				// The analytics event is sent on every bind of a pending-payment footer, including
				// rebinds while scrolling, whatever actionsEnabled is.
				MobclickAgent.onEvent(context, "pay_03");
				return;
			case "pending_shipment":// 待发货

				childHolder.lineView.setVisibility(View.VISIBLE);
				childHolder.orderButtonLayout.setVisibility(View.GONE);
				return;
			case "pending_receiving":// 待收货

				if(actionsEnabled){
					if(orderInfo.getAllow_fake()==1){
						childHolder.fakeCompensationText.setVisibility(View.GONE);
					}
					// A refund status equal to the orderState_refund string resource keeps the
					// confirm button. Any other non-empty refund status hides the button, and an
					// order with no refund info shows it.
					if(orderInfo.getRefund_info() != null && !TextUtils.isEmpty(orderInfo.getRefund_info().getRefund_status())){
						if(context.getResources().getString(R.string.orderState_refund).equals(orderInfo.getRefund_info().getRefund_status())){
							childHolder.orderButtonLayout.setVisibility(View.VISIBLE);
							childHolder.lineView.setVisibility(View.GONE);
							childHolder.payText.setText("确认收货");
						}else{
							childHolder.orderButtonLayout.setVisibility(View.GONE);
							childHolder.lineView.setVisibility(View.VISIBLE);
						}
					}else{
						childHolder.orderButtonLayout.setVisibility(View.VISIBLE);
						childHolder.lineView.setVisibility(View.GONE);
						childHolder.payText.setText("确认收货");
					}
				}
				return;
			case "complete":// 已完成
				if(actionsEnabled){
					if(orderInfo.getAllow_fake()==1){
						childHolder.fakeCompensationText.setVisibility(View.GONE);
					}
					childHolder.orderButtonLayout.setVisibility(View.VISIBLE);
					childHolder.lineView.setVisibility(View.GONE);
					// Any refund info at all hides the button, overriding the two lines above;
					// without refund info the button reads 再次购买.
					if(orderInfo.getRefund_info()!=null){
						childHolder.lineView.setVisibility(View.VISIBLE);
						childHolder.orderButtonLayout.setVisibility(View.GONE);
					}else{
						childHolder.payText.setText("再次购买");
					}
				}
				return;
			case "refunded":// 已退款
				if(actionsEnabled){
					childHolder.orderButtonLayout.setVisibility(View.GONE);
					childHolder.lineView.setVisibility(View.VISIBLE);
				}
				return;
			case "canceled":// 已取消
				if(actionsEnabled){
					childHolder.orderButtonLayout.setVisibility(View.GONE);
					childHolder.lineView.setVisibility(View.VISIBLE);
				}
				return;
			case "closed":// 已关闭
				if(actionsEnabled){
					childHolder.orderButtonLayout.setVisibility(View.GONE);
					childHolder.lineView.setVisibility(View.VISIBLE);
				}
			default:
		}
	}

	/**
	 * lineView and the separator lines are left to the caller.
	 */
	private void hideChildViews(OrderListChild childHolder) {
		childHolder.fakeCompensationText.setVisibility(View.GONE);
		childHolder.orderTotalLayout.setVisibility(View.GONE);
		childHolder.orderButtonLayout.setVisibility(View.GONE);
		childHolder.discountTotalText.setVisibility(View.GONE);
	}

	/**
	 * Holds the item row's views together with the footer's views, since the footer is part of the
	 * last item row; the lookups run once for each inflated view.
	 */
	public class OrderListChild {
		public ImageView productImage;
		public TextView titleText;//订单item 名字
		public TextView oldPriceText;
		public TextView priceText;
		public TextView numberText;
		public TextView orderTotalText;
		public TextView payText;//确认收货  再次购买之类的按钮
		public TextView fakeCompensationText;
		public TextView discountTotalText;//总优惠

		public LinearLayout orderTotalLayout;//总的Layout
		public RelativeLayout orderButtonLayout;//订单按钮Rl
		public TextView lineView;
		LinearLayout promotionLayout;
		public TextView lineBigText;
		public TextView lineSmallText;


		public OrderListChild(View view) {
			productImage = (ImageView) view.findViewById(R.id.item_unpaid_iv);
			titleText = (TextView) view.findViewById(R.id.item_unpaid_titleTv);
			oldPriceText = (TextView) view.findViewById(R.id.item_unpaid_oldPriceTv);
			priceText = (TextView) view.findViewById(R.id.item_unpaid_priceTv);
			numberText = (TextView) view.findViewById(R.id.item_unpaid_numberTv);
			orderTotalText = (TextView) view.findViewById(R.id.item_unpaid_orderTotalTv);
			payText = (TextView) view.findViewById(R.id.item_unpaid_payTv);
			fakeCompensationText = (TextView) view.findViewById(R.id.item_unpaid_fakeCompensationTv);
			discountTotalText = (TextView) view.findViewById(R.id.item_unpaid_list_discountTotalTv);
			orderTotalLayout = (LinearLayout) view.findViewById(R.id.layout_unpaid_orderTotalRl);
			orderButtonLayout = (RelativeLayout) view.findViewById(R.id.layout_unpaid_orderButtonRl);
			lineView = (TextView) view.findViewById(R.id.viewLine);
			promotionLayout = (LinearLayout) view.findViewById(R.id.promotionFl);
			lineBigText = (TextView) view.findViewById(R.id.item_orderList_lineBigTv);
			lineSmallText = (TextView) view.findViewById(R.id.item_orderList_lineSmallTv);
		}
	}


}
