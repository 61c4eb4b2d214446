/*
 * Feeds a grid or list of brand icons: each row inflates one layout, sizes its image to a square
 * of the width given at construction and hands the brand's icon URL to ImageLoaderUtils for
 * loading.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.BrandInfo;

import java.util.List;

public class BrandMoreAdapter extends BaseAdapter {

	private List<BrandInfo> brandList;
	private Context context;
	private int itemWidth = 0;
	
	/**
	 * The single brandIconWidth value sets both the width and the height of every icon in getView.
	 * The list is held by reference, so the adapter sees the caller's later changes to it.
	 */
	public BrandMoreAdapter(Context context, int brandIconWidth,List<BrandInfo> mList) {
		this.itemWidth = brandIconWidth;
		this.context=context;
		this.brandList=mList;
	}
	
	@Override
	public int getCount() {
		return brandList != null ? brandList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return brandList != null ? brandList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View contView, ViewGroup parent) {

		ViewHolder holder;
		
		if(contView == null){
			// Rows are inflated only when the list has no recycled view to offer; the holder
			// stored in the tag spares later findViewById calls.
			contView = View.inflate(context, R.layout.item_f_home_brands, null);
			holder = new ViewHolder(contView);
			contView.setTag(holder);
		}else{
			holder = (ViewHolder) contView.getTag();
		}
		
		// With brandIconWidth 120, every icon gets 120 by 120 pixel layout params, applied again
		// on each bind.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth,itemWidth);
		
		holder.icon.setLayoutParams(params);
		ImageLoaderUtils.displayImage(brandList.get(position).getBrand_icon(),holder.icon);
		return contView;
	}
	class ViewHolder{
		ImageView icon;
		
		public ViewHolder(View view){
			icon = (ImageView) view.findViewById(R.id.iem_fHome_brandsIv);
		}
	}

}
