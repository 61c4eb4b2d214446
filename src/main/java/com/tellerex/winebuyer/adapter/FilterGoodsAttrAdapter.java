/*
 * Fills the attribute grid of one filter category, one cell per FilterAttributeBean in the wrapped
 * list. A cell shows the attribute name with a green background and text when isSelected is true,
 * and grey otherwise, so a selection shows only after isSelected changes and the grid is redrawn.
 * Cells reuse a ViewHolder kept in the view's tag.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.FilterAttributeBean;

import java.util.List;

public class FilterGoodsAttrAdapter extends BaseAdapter{

	List<FilterAttributeBean> attributes;
	Context context;
	
	public FilterGoodsAttrAdapter(Context context,List<FilterAttributeBean> mList) {
		this.context = context;
		this.attributes = mList;
	}

	@Override
	public int getCount() {
		// Counts the wrapped list directly, so the list passed in must be non-null.
		return attributes.size();
	}

	@Override
	public Object getItem(int position) {
		return getAttribute(position);
	}

	public FilterAttributeBean getAttribute(int position){
		return attributes.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_goods_child_attribute, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// A cell whose attribute has an empty name is cleared and shown unselected.
			if(!TextUtils.isEmpty(attributes.get(position).attributeName)){
				holder.attributeView.setText(attributes.get(position).attributeName);
				// The selected style sets both background and text colour, and the else branch
				// resets both, so a recycled cell never keeps the other style.
				if(attributes.get(position).isSelected == true){
					holder.attributeView.setBackgroundResource(R.drawable.bg_attributes_green);
					holder.attributeView.setTextColor(context.getResources().getColor(R.color.comm_green));
				} else {
					holder.attributeView.setBackgroundResource(R.drawable.bg_attributes_grey);
					holder.attributeView.setTextColor(context.getResources().getColor(R.color.black_666666));
				}
			} else {
				holder.attributeView.setText("");
				holder.attributeView.setBackgroundResource(R.drawable.bg_attributes_grey);
				holder.attributeView.setTextColor(context.getResources().getColor(R.color.black_666666));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Holds the cell's single TextView, looked up once per inflated cell.
	 */
	class ViewHolder{
		TextView attributeView;
		public ViewHolder(View view){
			attributeView = (TextView) view.findViewById(R.id.filter_goods_attributeTv);
		}
	}

}
