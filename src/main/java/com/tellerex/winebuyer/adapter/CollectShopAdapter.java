/*
 * Lists saved stores. Each row shows the store logo and name, a cancel control calls cancelCollect
 * on the hosting context and tapping the row calls enterShop, both with the row position and type
 * 1. The goods adapter uses type 0 for enterShop. The context must implement CollectListener,
 * since the constructor casts it.
 */
package com.tellerex.winebuyer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.listener.CollectListener;
import com.tellerex.winebuyer.model.StoreInfo;

import java.util.List;

public class CollectShopAdapter extends BaseAdapter {

	private Context context;
	private List<StoreInfo> stores;
	private CollectListener listener;
	
	/**
	 * Keeps the caller's list by reference, so later edits to it show after the list is refreshed.
	 */
	public CollectShopAdapter(Context mContext, List<StoreInfo> mList) {
		context = mContext;
		stores = mList;
		listener = (CollectListener) mContext;
	}

	@Override
	public int getCount() {
		return stores == null ? 0 : stores.size();
	}

	@Override
	public Object getItem(int position) {
		return getStore(position);
	}
	public StoreInfo getStore(int position){
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View contView, ViewGroup parent) {

		ViewHolder holder;
		
		if(contView == null){
			contView = LayoutInflater.from(context).inflate(R.layout.item_collectshop, null);
			holder = new ViewHolder(contView);
			contView.setTag(holder);
		}else{
			holder = (ViewHolder) contView.getTag();
		}
		// The store at this position; a null entry leaves the recycled row's logo and name
		// unchanged.
		StoreInfo storeInfo = getStore(position);

		if(storeInfo != null){

			ImageLoaderUtils.displayImage(storeInfo.getLogo(),holder.logo);

			// An empty or null name is set to an empty string, so a recycled row never shows the
			// previous store's name.
			if(!TextUtils.isEmpty(storeInfo.getStore_name())){
				holder.titleText.setText(storeInfo.getStore_name());
			}else{
				holder.titleText.setText("");
			}
		}
		//取消收藏
		holder.cancelText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.cancelCollect(position,1);
				}
			}
		});
		
		//跳转商家
		contView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.enterShop(position,1);
				}
			}
		});
		return contView;
	}
	
	class ViewHolder{
		ImageView logo;//image
		TextView titleText;//商家名字 
		TextView cancelText;
		public ViewHolder(View view){
			logo = (ImageView) view.findViewById(R.id.item_collectShop_iv);
			titleText = (TextView) view.findViewById(R.id.item_collectShop_titleTv);
			cancelText = (TextView) view.findViewById(R.id.item_collectShop_cancelTv);
		}
	}

}
