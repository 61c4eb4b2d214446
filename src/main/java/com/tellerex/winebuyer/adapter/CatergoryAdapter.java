/*
 * Feeds a category grid on a home screen. Each row shows a category name and its icon, which is
 * loaded from the category's icon URL or falls back to a bundled default image.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.TopCatgoryInfo;

import java.util.List;

public class CatergoryAdapter extends BaseAdapter {

	private List<TopCatgoryInfo> categories;
	private Context context;
	
	/**
	 * Keeps the caller's list by reference; a null list yields an empty adapter.
	 */
	public CatergoryAdapter(Context context, List<TopCatgoryInfo> list) {
		this.categories=list;
		this.context=context;
	}

	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}
	public TopCatgoryInfo getCategory(int position){
		// Throws for positions outside the list; getCount keeps the list's callers within range.
		return categories.get(position);
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contView, ViewGroup parent) {

		ViewHolder holder;
		
		if(contView == null){
			contView = LayoutInflater.from(context).inflate(R.layout.item_f_home_catergory, null);
			holder = new ViewHolder(contView);
			contView.setTag(holder);
		}else{
			holder = (ViewHolder) contView.getTag();
		}
		
		TopCatgoryInfo info = getCategory(position);
		
		// Both branches below reset the name and the icon explicitly, so a recycled row never
		// keeps the previous category's text or image.
		if(info != null){
			if(!TextUtils.isEmpty(info.getCategory_name())){
				holder.nameText.setText(info.getCategory_name());
			}else{
				holder.nameText.setText("");
			}
			
			// A null or empty icon URL shows R.drawable.default_img, so the icon is never left
			// blank.
			if(TextUtils.isEmpty(info.getApp_icon())){
				holder.icon.setImageResource(R.drawable.default_img);
			}else{
				ImageLoaderUtils.displayImage(info.getApp_icon(),holder.icon);
			}
		}
		return contView;
	}
	class ViewHolder{
		ImageView icon;
		TextView nameText;
		
		public ViewHolder(View view){
			icon = (ImageView) view.findViewById(R.id.item_fHome_caergoryIv);
			nameText = (TextView) view.findViewById(R.id.item_fHome_caergoryTv);
		}
	}

}
