/*
 * Lists pocket-money records (PocketMoneyInfo.ItemBean) with their type name, creation time and
 * amount, recycling rows through a ViewHolder stored in the view's tag. The amount's colour
 * depends on the record's type: "0" gets red_ff2c43, and any other or empty type gets text_green.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.PocketMoneyInfo;

import java.util.List;

public class PocketMoneyAdapter extends BaseAdapter {
	private Context context;
	private List<PocketMoneyInfo.ItemBean> itemList;

	public PocketMoneyAdapter(Context mContext, List<PocketMoneyInfo.ItemBean> mList) {
		super();
		this.context = mContext;
		this.itemList = mList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, while getItem and getView index the list directly.
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_brokenmoney, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each field is written only when its value is non-null.
		if (itemList.get(position).getType_name() != null) {
			holder.titleText.setText(itemList.get(position).getType_name());
		}
		if (itemList.get(position).getCreated_at() != null) {
			holder.timeText.setText(itemList.get(position).getCreated_at());
		}
		if (itemList.get(position).getMoney() != null) {

			holder.moneyText.setText(itemList.get(position).getMoney());
			// Worked example: type "0" selects red; "1", an empty string or null selects green.
			// The colour is set only inside the non-null money branch.
			if(!TextUtils.isEmpty(itemList.get(position).getType())&&"0".equals(itemList.get(position).getType())){
				holder.moneyText.setTextColor(context.getResources().getColor(R.color.red_ff2c43));
			}else {
			    holder.moneyText.setTextColor(context.getResources().getColor(R.color.text_green));
                holder.moneyText.setText(itemList.get(position).getMoney());
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView titleText;
		TextView timeText;
		TextView moneyText;

		/**
		 * Looks up the three text views once per inflated row.
		 */
		public ViewHolder(View view) {
			this.titleText = (TextView) view.findViewById(R.id.tvTtile);
			this.timeText = (TextView) view.findViewById(R.id.tvTime);
			this.moneyText = (TextView) view.findViewById(R.id.tvMoney);
		}
	}
}
