/*
 * Binds a list of ProductInfo to list rows, inflating item_home_goods only when no recycled view
 * is supplied and caching its child views in a ViewHolder stored as the row's tag. Each row shows
 * the name, subtitle, promotion tags, thumbnail and a "¥"-prefixed price. Its cart icon passes the
 * quantity "1" and the product's entity id to a GoodsListener. That listener is the fragment given
 * to the constructor or, when the fragment is null, the context, so whichever is used must
 * implement GoodsListener. Exceptions thrown while binding are caught and printed, so one failing
 * item does not stop the list from rendering.
 */
package com.tellerex.winebuyer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseFragment;
import com.tellerex.winebuyer.listener.GoodsListener;
import com.tellerex.winebuyer.model.ProductInfo;
import com.tellerex.winebuyer.model.PromotionInfo;
import com.tellerex.winebuyer.util.CustomMethodUtils;

import java.util.List;

public class HotProductAdapter extends BaseAdapter {

	private Context context;
	private List<ProductInfo> productList;
	private GoodsListener listener;


	/**
	 * The cast happens here, so a fragment or context that does not implement GoodsListener throws
	 * ClassCastException at construction rather than on a click.
	 */
	public HotProductAdapter(Context context, List<ProductInfo> productList, BaseFragment fragment) {
		super();
		this.context = context;
		this.productList = productList;
		if (fragment != null) {
			listener = (GoodsListener) fragment;
		} else {
			listener = (GoodsListener) context;
		}
	}

	@Override
	public int getCount() {

		// The list must be non-null because its size is read with no guard.
		return productList.size();
	}

	@Override
	public Object getItem(int position) {

		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an item's id changes when items before it are inserted
		// or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView gets a fresh inflate with its holder attached as the tag; otherwise
		// the holder is read back from the tag, so every view passed in must have come from this
		// adapter.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_goods, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// Null text fields are set to "" explicitly so that a recycled row does not keep the
			// text of the item it showed before.
			if (productList.get(position).getProduct_name() != null) {
				holder.titleText.setText(productList.get(position).getProduct_name());
			} else {
				holder.titleText.setText("");
			}
			if (productList.get(position).getStore_product_sub_title() != null) {
				holder.subtitleText.setText(productList.get(position).getStore_product_sub_title());
			} else {
				holder.subtitleText.setText("");
			}
			// A null tag list hides the promotion container; a non-null list, even an empty one,
			// is handed to CustomMethodUtils and the container is made visible.
			List<PromotionInfo> promotionList = productList.get(position).getActivity_tags();
			if (promotionList != null) {
				CustomMethodUtils cu = new CustomMethodUtils();
				cu.addPromotionTags(context, promotionList, holder.promotionLayout);
				holder.promotionLayout.setVisibility(View.VISIBLE);
			} else {
				holder.promotionLayout.setVisibility(View.GONE);
			}

			ImageLoaderUtils.displayImage(productList.get(position).getDefault_media_gallery_thumb(),
					holder.goodsImage);

			// The price is concatenated as it is, so a null final price displays as "¥null".
			holder.priceText.setText("¥" + productList.get(position).getStore_product_final_price());

			// A new click listener replaces the previous one on every bind; position is final, so
			// the closure captures the row being bound now and not the row's earlier position.
			holder.cartIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onAddtoCart("1", productList.get(position).getStore_product_entity_id());
					}
				}
			});

		} catch (Exception e) {
			// An exception here leaves the row partly filled, and the row is still returned.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Looks up each child view once per inflated row, so later binds avoid repeated findViewById
	 * calls.
	 */
	class ViewHolder {
		ImageView signIcon;
		ImageView goodsImage;
		TextView titleText;
		TextView subtitleText;
		TextView priceText;
		ImageView cartIcon;
		LinearLayout promotionLayout;

		public ViewHolder(View view) {
			this.signIcon = (ImageView) view
					.findViewById(R.id.item_fHome_GoodsignIv);
			this.goodsImage = (ImageView) view
					.findViewById(R.id.item_fHome_Goodiv);
			this.titleText = (TextView) view
					.findViewById(R.id.item_fHome_GoodtitleTv);
			this.subtitleText = (TextView) view
					.findViewById(R.id.item_fHome_GoodSubheadTv);
			this.priceText = (TextView) view
					.findViewById(R.id.item_fHome_GoodpriceTv);
			this.cartIcon = (ImageView) view
					.findViewById(R.id.item_fHome_GoodcartIv);
			this.promotionLayout = (LinearLayout) view
					.findViewById(R.id.item_goodList_promotionRl);
		}
	}

}
