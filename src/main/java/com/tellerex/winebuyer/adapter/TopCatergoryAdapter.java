/*
 * Shows a store's OperationCategoryBean categories as item_shop_category text rows, filling each
 * row with the category name. Views are recycled through a ViewHolder kept in each view's tag.
 */
package com.tellerex.winebuyer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.ShopInfo.OperationCategoryBean;

import java.util.List;

public class TopCatergoryAdapter extends BaseAdapter {

	private Context context;
	private List<OperationCategoryBean> categories;
	public TopCatergoryAdapter(Context context,List<OperationCategoryBean> categories) {
		this.context=context;
		this.categories=categories;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getCategory is never called on it.
		return null==categories?0:categories.size();
	}

	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}
	public OperationCategoryBean getCategory(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View contView, ViewGroup parent) {
		ViewHolder holder;
		if(contView==null){
			contView=LayoutInflater.from(context).inflate(R.layout.item_shop_category, null);
			holder=new ViewHolder(contView);
			contView.setTag(holder);
		}else{
			holder=(ViewHolder) contView.getTag();
		}
		// Errors while setting the name, such as a null category, are printed and the row keeps
		// whatever text it already had.
		try {
			holder.categoryText.setText(getCategory(position).getCategory_name());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contView;
	}

	/**
	 * Inside this class the name ViewHolder refers to this nested holder, not to the package-level
	 * ViewHolder.
	 */
	class ViewHolder{
		TextView categoryText;
		public ViewHolder(View view) {
			categoryText=(TextView) view.findViewById(R.id.item_shop_category_tv);
		}
	}
}
