/*
 * Shows product rows for a goods list and lets each row add its product to the cart. The
 * constructor casts the Context to GoodsListener, whose onAddtoCart receives a fixed "1" and the
 * product's store entity id. getView reuses rows through a ViewHolder and fills name, subtitle,
 * stock, price and store name. It also rebuilds the promotion tags through CustomMethodUtils and
 * loads the thumbnail through ImageLoaderUtils.
 */
package com.tellerex.winebuyer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.listener.GoodsListener;
import com.tellerex.winebuyer.model.ProductInfo;
import com.tellerex.winebuyer.model.PromotionInfo;
import com.tellerex.winebuyer.util.CustomMethodUtils;

import java.util.List;

public class GoodListAdapter extends BaseAdapter {

	private Context context;
	private List<ProductInfo> products;
	private GoodsListener listener;
	
	public GoodListAdapter(Context context, List<ProductInfo> list) {
		this.context = context;
		this.products = list;
		// Throws ClassCastException here if the Context does not implement GoodsListener.
		listener = (GoodsListener) context;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}
	
	public ProductInfo getProduct(int position) {
		return products.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goodlist, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below can capture this row's product; a null entry skips all
		// binding.
		final ProductInfo pInfo = getProduct(position);
		if(pInfo != null){
			setTextOrEmpty(pInfo.getProduct_name(), holder.titleView);
			setTextOrEmpty(pInfo.getStore_product_sub_title(), holder.subHeadView);
			// The label prefix is kept even when stock is empty, so the field then shows only the
			// prefix; the price does the same with the currency sign.
			if (!TextUtils.isEmpty(pInfo.getStore_product_stock_qty())) {
				holder.repertoryView.setText("库存：" + pInfo.getStore_product_stock_qty());
			} else {
				holder.repertoryView.setText("库存：");
			}
			if(!TextUtils.isEmpty(pInfo.getStore_product_final_price())){
				holder.priceView.setText("¥" + pInfo.getStore_product_final_price());
			} else {
				holder.priceView.setText("¥");
			}
			
			if (!TextUtils.isEmpty(pInfo.getStore_name())) {
				holder.companyView.setText("【" + pInfo.getStore_name() + "】");
				holder.companyView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the store name's space reserved in the row layout.
				holder.companyView.setVisibility(View.INVISIBLE);
			}
			List<PromotionInfo> promotionList = pInfo.getActivity_tags();
			// Any non-null list, even an empty one, shows the promotion area; only null hides it.
			// The tags are added into the recycled layout on each bind.
			if(promotionList != null){
				CustomMethodUtils cu = new CustomMethodUtils();
				cu.addPromotionTags(context, promotionList, holder.promotionLayout);
				holder.promotionLayout.setVisibility(View.VISIBLE);
			} else {
				holder.promotionLayout.setVisibility(View.GONE);
			}
			ImageLoaderUtils.displayImage(pInfo.getDefault_media_gallery_thumb(), holder.imageView);
		}
		// Rebound on every call so a tap uses this row's product; with a null listener or a null
		// entry the tap does nothing.
		holder.addCartView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null && pInfo != null) {
					listener.onAddtoCart("1", pInfo.getStore_product_entity_id());
				}
			}
		});
		return convertView;
	}

	/**
	 * Null and empty both clear the view, so a recycled row never keeps text from an earlier
	 * product.
	 */
	private void setTextOrEmpty(String string, TextView tView) {
		if(TextUtils.isEmpty(string)){
			tView.setText("");
		} else {
			tView.setText(string);
		}
	}
	
	class ViewHolder{
		ImageView imageView, addCartView;
		TextView titleView, subHeadView, priceView, repertoryView, companyView;
		LinearLayout promotionLayout;
		
		public ViewHolder(View view){
			imageView = (ImageView) view.findViewById(R.id.item_goodList_iv);
			titleView = (TextView) view.findViewById(R.id.item_goodList_titleTv);
			subHeadView = (TextView) view.findViewById(R.id.item_goodList_subHeadTv);
			priceView = (TextView) view.findViewById(R.id.item_goodList_priceTv);
			repertoryView = (TextView) view.findViewById(R.id.item_goodList_repertoryTv);
			companyView = (TextView) view.findViewById(R.id.item_goodList_companyTv);
			addCartView = (ImageView) view.findViewById(R.id.item_goodList_addCartTv);
			promotionLayout = (LinearLayout) view.findViewById(R.id.item_goodList_promotionRl);
		}
	}
}
