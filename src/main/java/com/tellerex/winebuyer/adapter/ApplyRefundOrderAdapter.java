/*
 * Binds orders into an expandable list for the refund application screen. Each order is a group
 * row showing order number, store name, creation time and a status label. Each of its items is a
 * child row showing product details, a computed unit price, its discount and promotion tags.
 * getGroupView and getChildView reuse recycled rows through the holder stored in the view tag,
 * then call the private bind helpers in a fixed order. The orders list is kept by reference and
 * read on every call, so changes to it show only after the adapter is notified. Clicks go to the
 * hosting context, cast to BaseOrderListener.
 */
package com.tellerex.winebuyer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.core.framework.util.AppUtil;
import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.HolderView.OrderReturnDetailChild;
import com.tellerex.winebuyer.HolderView.OrderReturnDetailGroup;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.listener.BaseOrderListener;
import com.tellerex.winebuyer.model.OrderInfo;
import com.tellerex.winebuyer.model.PromotionInfo;
import com.tellerex.winebuyer.model.enums.PromotionStatusEnum;
import com.tellerex.winebuyer.util.CustomMethodUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ApplyRefundOrderAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * getGroupCount treats a null list as empty; the other lookups expect it to be set.
	 */
	private List<OrderInfo> orders;
	private BaseOrderListener listener;
	// 区分订单来源
	private String orderState = "";


	/**
	 * The context must implement BaseOrderListener, or this cast throws ClassCastException.
	 */
	public ApplyRefundOrderAdapter(Context mContext, List<OrderInfo> mList) {
		this.context = mContext;
		this.inflater = LayoutInflater.from(this.context);
		this.listener = (BaseOrderListener) this.context;
		this.orders = mList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getOrderItem(groupPosition, childPosition);
	}

	public void setShowBottom(boolean isShowBottom) {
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
		// A position at or past the end gives null instead of throwing, and bindGroupInfo then
		// skips its text.
		return groupPosition < orders.size() ? orders.get(groupPosition) : null;
	}

	public OrderInfo.Item getOrderItem(int groupPosition, int childPosition) {
		// Unlike getOrder, this does no bounds or null checks.
		return orders.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, so an id names a slot in the list rather than a
		// particular order.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups: the first item of every order has id 0.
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
		OrderReturnDetailGroup groupHolder;
		// A row is inflated only when nothing is offered for reuse; on reuse the holder kept in
		// the tag spares the view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_apply_refund_unpaid_title, null);
			groupHolder = new OrderReturnDetailGroup(convertView);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (OrderReturnDetailGroup) convertView.getTag();
		}
			// Info binding runs before select binding because bindGroupInfo hides the select image
			// for any non-null order and bindGroupSelect then decides its final visibility.
			OrderInfo orderInfo = getOrder(groupPosition);
				bindGroupInfo(groupPosition, groupHolder ,orderInfo);
				bindGroupSelect(groupPosition, groupHolder, orderInfo);
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		OrderReturnDetailChild childHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_apply_refund_unpaid, null);
			childHolder = new OrderReturnDetailChild(convertView);
			convertView.setTag(childHolder);
		} else {
			childHolder = (OrderReturnDetailChild) convertView.getTag();
		}
		// orderInfo can be null past the end of the list; it is passed on only to the footer
		// binding.
		OrderInfo orderInfo = getOrder(groupPosition);
			OrderInfo.Item item = getOrderItem(groupPosition, childPosition);
				bindItemInfo(item, childHolder);
				bindItemPrice(item, childHolder);
				bindChildFooter(childHolder, groupPosition, childPosition, orderInfo);
				bindChildClicks(childHolder, groupPosition, childPosition, convertView);
		        // Tags are added on every bind; a null tag list hides promotionLayout instead.
		        CustomMethodUtils customUtils=new CustomMethodUtils();
		        List<PromotionInfo> promotionList = item.getActivity_tags();
		        if (promotionList!=null){
		        	customUtils.addPromotionTags(context, promotionList,childHolder.promotionLayout);
		        	childHolder.promotionLayout.setVisibility(View.VISIBLE);
		    	}else {
		    		childHolder.promotionLayout.setVisibility(View.GONE);
		    	}
		        // An item carrying the gift promotion type hides bottomBarLayout; every other item
		        // shows it.
		        boolean isGift = customUtils.containsPromotionType(promotionList, PromotionStatusEnum.gift.toString());
			        if(isGift){
				        childHolder.bottomBarLayout.setVisibility(View.GONE);
			        }else {
				        childHolder.bottomBarLayout.setVisibility(View.VISIBLE);
			        }
		return convertView;

	}

	private void bindGroupInfo(final int groupPosition, OrderReturnDetailGroup groupHolder, OrderInfo orderInfo) {
		if(orderInfo != null) {
			groupHolder.selectImage.setVisibility(View.GONE);
			setTextOrEmpty("订单号："+orderInfo.getIncrement_id(), groupHolder.codeText);
			setTextOrEmpty(orderInfo.getStore_info().getStore_name(), groupHolder.companyNameText);
			setTextOrEmpty("下单时间：" + AppUtil.formatDate(orderInfo.getCreated_at()), groupHolder.timeText);
			// The refund label replaces the order's status label only when orderState equals
			// orderStatusNames[5] and the order has a non-empty refund status label.
			if (orderState.equals(AppStatic.orderStatusNames[5]) && orderInfo.getRefund_info() != null && !TextUtils.isEmpty(orderInfo.getRefund_info().getRefund_status_label())) {
				setTextOrEmpty(orderInfo.getRefund_info().getRefund_status_label(), groupHolder.stateText);
			} else {
				setTextOrEmpty(orderInfo.getStatus_label(), groupHolder.stateText);
			}
		}
		// The listener is set on every bind, even for a null order, and reports the group position
		// to toShop.
		groupHolder.companyNameText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(listener != null){
				}
				listener.toShop(groupPosition);
			}
		});
	}

	private void bindGroupSelect(final int groupPosition, OrderReturnDetailGroup groupHolder, OrderInfo orderInfo) {
		// orderInfo must not be null here, since its status is read directly. The select image
		// shows only when both the order status and orderState equal orderStatusNames[1];
		// otherwise it is hidden, so a recycled row does not keep it.
		if (AppStatic.orderStatusNames[1].equals(orderInfo.getStatus()) && orderState.equals(AppStatic.orderStatusNames[1])) {
			groupHolder.selectImage.setVisibility(View.VISIBLE);
			// The starting state comes from the order's select flag. The click toggles only the
			// view and reports the new state through isCheckGroup, so the toggle lasts past a
			// rebind only if that flag is updated elsewhere.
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

	private void bindItemInfo(OrderInfo.Item item, OrderReturnDetailChild childHolder) {
		if(item != null) {
			// product_info must be non-null for every item shown.
			setTextOrEmpty(item.getProduct_info().getProduct_name(), childHolder.titleText);
			setTextOrEmpty(item.getProduct_info().getStore_product_sub_title(), childHolder.subHeadText);
			// Quantity and subtotal are shown as raw strings; for example, quantity 2 and amount
			// 59.80 give "x2" and "小计：¥59.80".
			setTextOrEmpty("x" + item.getOrdered_qty(), childHolder.numberText);
			setTextOrEmpty("小计：\u00A5" + item.getItem_amount(), childHolder.subtotalText);
			// Without a thumbnail URL the default drawable is set, which also replaces an image
			// left by a recycled row.
			if (!TextUtils.isEmpty(item.getProduct_info().getDefault_media_gallery_thumb())) {
				ImageLoaderUtils.displayImage(item.getProduct_info().getDefault_media_gallery_thumb(), childHolder.imageView);
			} else {
				childHolder.imageView.setImageResource(R.drawable.img_list_default_core);
			}
		}
	}

	private void bindItemPrice(OrderInfo.Item item, OrderReturnDetailChild childHolder) {
		// 单价 = 小计 / 数量
		if (!TextUtils.isEmpty(item.getOrdered_qty()) && Integer.parseInt(item.getOrdered_qty()) > 0 && !TextUtils.isEmpty(item.getItem_amount())) {
			BigDecimal price = new BigDecimal(item.getItem_amount());
			price = price.divide(new BigDecimal(item.getOrdered_qty()), 2, RoundingMode.HALF_UP);
			childHolder.priceText.setText("\u00A5" + price.toString());
		} else {
			childHolder.priceText.setText("");
		}
		// The discount line is set for every item, whichever price branch ran, as the raw discount
		// string after a minus sign.
		childHolder.favorableText.setText("优惠：-\u00A5" + item.getItem_discount_amount());
	}

	private void bindChildClicks(OrderReturnDetailChild childHolder, final int groupPosition, final int childPosition,
								View convertView) {
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The order type is read at click time from whatever order then sits at this
					// position.
					listener.isClickGroup(groupPosition, childPosition, orders.get(groupPosition).getOrderType());
				}
			}
		});
	}

	private void bindChildFooter(OrderReturnDetailChild childHolder, final int groupPosition, final int childPosition,
								OrderInfo orderInfo) {
		// Only the last item row of an order takes the footer path (for example child 2 of a
		// three-item order); every other row takes hideFooter.
		if (childPosition == getChildrenCount(groupPosition)-1) {
			bindFooter(childHolder, orderInfo);
			if (orderInfo != null) {
				bindFooterTotal(childHolder, orderInfo);
				bindFooterStatus(childHolder, orderInfo);
				bindFooterButtons(childHolder, orderInfo);
			}
		} else {
			hideFooter(childHolder);
		}
	}

	private void bindFooter(OrderReturnDetailChild childHolder, OrderInfo orderInfo) {
	}

	private void bindFooterTotal(OrderReturnDetailChild childHolder, OrderInfo orderInfo) {
	}

	private void bindFooterStatus(OrderReturnDetailChild childHolder, OrderInfo orderInfo) {
	}

	private void bindFooterButtons(OrderReturnDetailChild childHolder, OrderInfo orderInfo) {
	}

	private void hideFooter(OrderReturnDetailChild childHolder) {
	}

}
