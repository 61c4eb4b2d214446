/*
 * Binds ProductInfo items to the item_f_home_newproduct layout, showing the thumbnail, the product
 * name, a "¥"-prefixed final price and any promotion tags. Rows are recycled through a ViewHolder
 * kept in each view's tag. Any exception while binding is printed, and the row is returned as far
 * as it was filled.
 */
package com.tellerex.winebuyer.adapter;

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
import com.tellerex.winebuyer.model.ProductInfo;
import com.tellerex.winebuyer.util.CustomMethodUtils;

import java.util.List;

public class NewProductAdapter extends BaseAdapter {
	private Context context;
	private List<ProductInfo> productList;

	public NewProductAdapter(Context context, List<ProductInfo> mList) {
		super();
		this.context = context;
		this.productList = mList;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must be non-null, since its size is read with no
		// guard.
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	/**
	 * Every field in getView is read through this accessor, which indexes the list directly.
	 */
	public ProductInfo getProduct(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contView == null) {
			contView = LayoutInflater.from(context).inflate(
					R.layout.item_f_home_newproduct, null);
			holder = new ViewHolder(contView);
			contView.setTag(holder);
		} else {
			holder = (ViewHolder) contView.getTag();
		}
		try {
			ImageLoaderUtils.displayImage(getProduct(position)
					.getDefault_media_gallery_thumb(), holder.productImage);
			// The product name goes into the view held as subheadText.
			holder.subheadText.setText(getProduct(position).getProduct_name());

			holder.priceText.setText("¥"
					+ getProduct(position).getStore_product_final_price());

			// Tags are shown only for a non-null, non-empty list; an empty list hides the
			// container, whereas HotProductAdapter shows it.
			if (getProduct(position).getActivity_tags() != null
					&& !getProduct(position).getActivity_tags().isEmpty()) {
				// The tag list and the container are passed to CustomMethodUtils.addPromotionTags,
				// which fills the container before it is made visible.
				CustomMethodUtils cu = new CustomMethodUtils();
				cu.addPromotionTags(context, getProduct(position).getActivity_tags(),
						holder.promotionLayout);
				holder.promotionLayout.setVisibility(View.VISIBLE);
			} else {
				holder.promotionLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contView;
	}

	class ViewHolder {
		TextView subheadText;
		ImageView productImage;
		TextView priceText;
		LinearLayout promotionLayout;

		public ViewHolder(View view) {
			this.subheadText = (TextView) view
					.findViewById(R.id.item_fHome_newproductSubheadTv);
			this.priceText = (TextView) view.findViewById(R.id.priceText);
			this.productImage = (ImageView) view
					.findViewById(R.id.item_fHome_newproductIv);
			this.promotionLayout = (LinearLayout) view
					.findViewById(R.id.item_goodList_promotionRl);
		}
	}

}
