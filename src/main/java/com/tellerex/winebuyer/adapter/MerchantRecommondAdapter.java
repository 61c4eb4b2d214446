/*
 * Lists StoreInfo entries as rows showing the store name, a minimum-amount line, a product count,
 * a logo and a divider. Two flags limit how many stores getCount exposes. In home mode the list is
 * capped at three while contracted and at ten when expanded; outside home mode every store is
 * shown. setContracted refreshes the list itself, while setStoreList and setHomeMode only change
 * state and leave the refresh to the caller.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.StoreInfo;

import java.util.List;

public class MerchantRecommondAdapter extends BaseAdapter {
	private Context context;
	private List<StoreInfo> storeList;
	/**
	 * Both flags default to true, so a new adapter starts in home mode and shows at most three
	 * stores.
	 */
	private boolean contracted = true;
	private boolean homeMode = true;

	public MerchantRecommondAdapter(Context context, List<StoreInfo> mList) {
		super();
		this.context = context;
		this.storeList = mList;
	}

	public void setStoreList(List<StoreInfo> mList) {
		this.storeList = mList;
	}

	public void setHomeMode(boolean isHome) {
		this.homeMode = isHome;
	}

	/**
	 * Calls notifyDataSetChanged, so toggling between contracted and expanded redraws immediately.
	 */
	public void setContracted(boolean isContract) {
		contracted = isContract;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (homeMode) {
			if (contracted) {
				count = storeList != null ? ((storeList.size() > 3) ? 3
						: storeList.size()) : 0;
			} else {
				count = storeList != null ? ((storeList.size() > 10) ? 10
						: storeList.size()) : 0;
			}
		} else {
			count = storeList != null ? storeList.size() : 0;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getStore(position);
	}

	/**
	 * Throws if storeList is null; callers rely on getCount to keep positions in range.
	 */
	public StoreInfo getStore(int position) {
		return storeList.get(position);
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
					R.layout.item_f_home_merchantrecommond, null);
			holder = new ViewHolder(contView);
			contView.setTag(holder);
		} else {
			holder = (ViewHolder) contView.getTag();
		}
		try {
			holder.nameText.setText(getStore(position).getStore_name());
			// Null and empty values are treated alike: the label prefix is shown with no value
			// after it.
			if (getStore(position).getStarting_price() != null
					&& !"".equals(getStore(position).getStarting_price())) {
				holder.salesText.setText("起送金额："
						+ getStore(position).getStarting_price() + "元");
			} else {
				holder.salesText.setText("起送金额：");
			}
			if (getStore(position).getItems_num() != null
					&& !"".equals(getStore(position).getItems_num())) {
				holder.goodsQtyText.setText("商品："
						+ getStore(position).getItems_num() + "款");
			} else {
				holder.goodsQtyText.setText("商品：");
			}
			// A missing logo first sets the icon_buyer drawable; displayImage below still runs
			// with the null or empty URL.
			if (getStore(position).getLogo() == null
					|| "".equals(getStore(position).getLogo())) {
				holder.logoImage.setImageResource(R.drawable.icon_buyer);
			}
			// The divider is hidden only on the row at storeList.size() - 1, the last store of the
			// full list.
			if (position != storeList.size() - 1) {
				holder.bottomLine.setVisibility(View.VISIBLE);
			} else {
				holder.bottomLine.setVisibility(View.GONE);
			}
			ImageLoaderUtils.displayImage(getStore(position).getLogo(), holder.logoImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contView;
	}

	class ViewHolder {
		ImageView logoImage;
		TextView nameText;
		TextView salesText;
		TextView goodsQtyText;
		TextView bottomLine;

		public ViewHolder(View view) {
			this.nameText = (TextView) view
					.findViewById(R.id.item_fHome_merchantrecommondTv);
			this.logoImage = (ImageView) view
					.findViewById(R.id.item_fHome_merchantrecommondCricleIv);
			this.salesText = (TextView) view.findViewById(R.id.sales);
			this.goodsQtyText = (TextView) view.findViewById(R.id.goods_qty);
			this.bottomLine = (TextView) view.findViewById(R.id.bottomLine);
		}
	}

}
