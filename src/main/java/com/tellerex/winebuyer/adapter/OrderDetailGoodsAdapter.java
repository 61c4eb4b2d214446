/*
 * Binds the items of an order to rows showing product image, name, subtitle, quantity, original
 * price, discount, subtotal, and either promotion tags or a bar. An item with a positive discount
 * shows that discount and a struck-through final price; otherwise the old price is hidden and a
 * zero discount is shown. Promotion tags replace the bar only when the item's activity tags
 * contain the gift type. The public static discountTotal is written during binding, so it is
 * shared by every instance and reflects whichever discounted row was bound last.
 */
package com.tellerex.winebuyer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.OrderInfo;
import com.tellerex.winebuyer.model.PromotionInfo;
import com.tellerex.winebuyer.model.enums.PromotionStatusEnum;
import com.tellerex.winebuyer.util.CustomMethodUtils;

import java.math.BigDecimal;
import java.util.List;

public class OrderDetailGoodsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Reset to zero and then set to one row's discount each time a discounted row is bound, so it
	 * holds the discount of the most recently bound discounted row.
	 */
	public static BigDecimal discountTotal;
	/**
	 * Public, so callers can read or replace the list directly; getCount reads its size with no
	 * null check.
	 */
	public List<OrderInfo.Item> items;

	public OrderDetailGoodsAdapter(Context mContext, List<OrderInfo.Item> items) {
		super();
		this.context = mContext;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_goods, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// A null entry returns the row without binding any field.
			if (items == null
					|| items.get(position) == null) {
				return convertView;
			}
			OrderInfo.Item item = items.get(position);
			// getProduct_info() is dereferenced directly; a null product info throws, is caught
			// below, and leaves the row partly bound.
			ImageLoaderUtils.displayImage(item.getProduct_info().getDefault_media_gallery_thumb(), holder.productImage);
			holder.titleText.setText(item.product_name);
			holder.subtitleText.setText(item.getProduct_info().getStore_product_sub_title());
			holder.quantityText.setText("x" + item.getOrdered_qty());
			// Worked example: a discount of "5.00" parses to 5.0, which is greater than 0, so the
			// discount line shows 5.00 and the final price is struck through; "0" or "" take the
			// else branch. A non-numeric string throws NumberFormatException and is caught below.
			if (!TextUtils.isEmpty(item.getItem_discount_amount())
					&& Float.valueOf(item.getItem_discount_amount()) > 0.00f) {
				// 商品优惠金额
				discountTotal = new BigDecimal(0);
				discountTotal = discountTotal.add(new BigDecimal(item.getItem_discount_amount()));
				holder.discountText.setVisibility(View.VISIBLE);
				holder.discountText.setText("优惠：-¥" + item.getItem_discount_amount());

				holder.oldPriceText.setText("¥"
						+ item.getProduct_info().getStore_product_final_price());
				holder.oldPriceText.setVisibility(View.VISIBLE);
				// setFlags replaces the paint's flags with the strike-through flag alone; in the
				// else branch the view is only hidden.
				holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.oldPriceText.setVisibility(View.GONE);
				holder.oldPriceText.setVisibility(View.GONE);
				holder.discountText.setVisibility(View.VISIBLE);
				holder.discountText.setText("优惠：-¥ 0.00");
			}
			// The guard checks the quantity and the item amount, while the value shown is the
			// product's original price parsed through BigDecimal, which throws on null or
			// non-numeric text.
			if (!TextUtils.isEmpty(item.getOrdered_qty())
					&& !TextUtils.isEmpty(item.getItem_amount())) {
				BigDecimal pDecimal = new BigDecimal(item.getProduct_original_price());
				holder.priceText.setText("¥" + pDecimal.toString());
			} else {
				holder.priceText.setText("");
			}
			// The item amount is concatenated as it is, so a null amount displays as "null".
			holder.subtotalText.setText("小计： ¥" + item.getItem_amount());

			List<PromotionInfo> promotionList = item.getActivity_tags();
			if (promotionList != null) {
				CustomMethodUtils cu = new CustomMethodUtils();
				// The tags are added to the container before its visibility is decided, so they
				// are built even when the container ends up hidden.
				cu.addPromotionTags(context, promotionList, holder.promotionLayout);
				CustomMethodUtils cmu = new CustomMethodUtils();
				// When this check against the gift status string returns true, the bar is hidden
				// and the tags are shown. Otherwise the bar is shown and the tags are hidden.
				boolean isGift = cmu.containsPromotionType(promotionList, PromotionStatusEnum.gift.toString());
				if (isGift) {
					holder.barLayout.setVisibility(View.GONE);
					holder.promotionLayout.setVisibility(View.VISIBLE);
				} else {
					holder.barLayout.setVisibility(View.VISIBLE);
					holder.promotionLayout.setVisibility(View.GONE);
				}
			} else {
				// A null tag list is treated like a non-gift item: the bar is shown and the tags
				// are hidden.
				holder.barLayout.setVisibility(View.VISIBLE);
				holder.promotionLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		ImageView productImage;
		TextView titleText;
		TextView subtitleText;
		TextView oldPriceText;
		TextView priceText;
		TextView quantityText;
		TextView discountText;
		TextView subtotalText;
		LinearLayout promotionLayout;
		RelativeLayout barLayout;

		public ViewHolder(View view) {
			this.productImage = (ImageView) view.findViewById(R.id.item_unpaid_iv);
			this.titleText = (TextView) view.findViewById(R.id.item_unpaid_titleTv);
			this.subtitleText = (TextView) view.findViewById(R.id.item_unpaid_subHeadTv);
			this.oldPriceText = (TextView) view.findViewById(R.id.item_unpaid_oldPriceTv);
			this.priceText = (TextView) view.findViewById(R.id.item_unpaid_priceTv);
			this.quantityText = (TextView) view.findViewById(R.id.item_unpaid_numberTv);
			this.discountText = (TextView) view.findViewById(R.id.item_unpaid_favorableTv);
			this.subtotalText = (TextView) view.findViewById(R.id.item_unpaid_subtotalTv);
			this.promotionLayout = (LinearLayout) view.findViewById(R.id.promotionFl);
			this.barLayout = (RelativeLayout) view.findViewById(R.id.item_unpaid_barRl);

		}
	}
}
