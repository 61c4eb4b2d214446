/*
 * Feeds the left-hand column of filter attributes. Each row shows an attribute name, and the row
 * at selectedPosition is drawn with green text on a green-marked background. The others get black
 * text on the plain background colour. setAttributes and setSelectedPosition only store their
 * values; the list shows them the next time its rows are bound again.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.FilterAttributeBean;

import java.util.List;

public class CatergoryLeftAdapter extends BaseAdapter {

	List<FilterAttributeBean> attributes;
	private Context context;

	/**
	 * Starts at 0, so the first row is highlighted until a caller picks another index.
	 */
	int selectedPosition = 0;

	public CatergoryLeftAdapter(Context context, List<FilterAttributeBean> listCategoryAttribute) {
        this.context = context;
        this.attributes = listCategoryAttribute;
    }

    /**
     * Replaces the list without notifying the view, so the displayed rows change only on the next
     * rebind, for example after notifyDataSetChanged.
     */
    public void setAttributes(List<FilterAttributeBean> listCategoryAttribute) {
        this.attributes = listCategoryAttribute;
    }

	/**
	 * Any int is accepted; an index outside the list simply leaves no row highlighted.
	 */
	public void setSelectedPosition(int curPosition) {
		this.selectedPosition = curPosition;
	}

	@Override
	public int getCount() {
		return attributes == null ? 0 : attributes.size();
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
	public View getView(int position, View contView, ViewGroup parent) {

		ViewHolder holder;

		if(contView == null){
			contView = View.inflate(context, R.layout.item_category_left, null);
			holder = new ViewHolder(contView);
			contView.setTag(holder);
		}else{
			holder = (ViewHolder) contView.getTag();
		}
		// Every row resets its name, colour and background, because recycled rows would otherwise
		// keep the highlight of the selected row they last showed.
		if(!TextUtils.isEmpty(attributes.get(position).attributeName)){
			holder.nameText.setText(attributes.get(position).attributeName);
		}else{
			holder.nameText.setText("");
		}
		// With selectedPosition 2, only the third row gets the green text and the green
		// background; the others get black text on R.color.bg.
		if(selectedPosition == position){
			holder.nameText.setTextColor(context.getResources().getColor(R.color.text_green));
			holder.nameText.setBackgroundResource(R.drawable.bg_category_left_green);
		}else{
			holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
			holder.nameText.setBackgroundResource(R.color.bg);
		}
		return contView;
	}
	
	class ViewHolder{
		TextView nameText;

		public ViewHolder(View view){
			nameText = (TextView) view.findViewById(R.id.item_categoryLeft_tv);
		}
	}
	


}
