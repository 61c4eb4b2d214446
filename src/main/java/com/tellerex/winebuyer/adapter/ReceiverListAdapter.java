/*
 * Binds a list of ReceiverInfo delivery addresses to item_receiverlist rows showing name, phone,
 * the joined region and a default-address toggle. The Context passed in also acts as the
 * ReceiverListener, and each row's three buttons report that row's position back to it: set
 * default, edit or delete. The adapter keeps a reference to the caller's list, so changes to that
 * list appear once the list view redraws, for example after notifyDataSetChanged.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.ReceiverInfo;
import com.tellerex.winebuyer.util.HidePhoneNum;

import java.util.List;

/**
 * 地址
 */
public class ReceiverListAdapter extends BaseAdapter {
	private List<ReceiverInfo> receivers;
	private Context context;
	private ReceiverListener listener;

	public ReceiverListAdapter(Context mContext, List<ReceiverInfo> Infos) {
		context = mContext;
		// The context must implement ReceiverListener, or this cast throws ClassCastException when
		// the adapter is built.
		listener = (ReceiverListener) mContext;
		receivers = Infos;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getReceiverInfo for an item
		// from it.
		return receivers == null ? 0 : receivers.size();
	}

	@Override
	public Object getItem(int index) {
		return getReceiverInfo(index);
	}

	public ReceiverInfo getReceiverInfo(int index) {
		return receivers.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when addresses are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View contView, ViewGroup parent) {
		ViewHolder holder;
		if (contView == null) {
			contView = LayoutInflater.from(context).inflate(R.layout.item_receiverlist, null);
			holder = new ViewHolder(contView);
			contView.setTag(holder);
		} else {
			holder = (ViewHolder) contView.getTag();
		}

		ReceiverInfo info = getReceiverInfo(position);
		if (info != null) {
			holder.nameText.setText(info.getAddressee());
			holder.phoneText.setText(info.getMobile_phone());
			HidePhoneNum.hide(holder.phoneText);
			// The four parts are concatenated without separators, in province, city, county,
			// street order.
			holder.regionText.setText(info.getProvince() + info.getCity() + info.getCounty() + info.getStreet());
			// Comparing from the literal keeps a null flag from throwing; any value other than
			// "1", null included, gives the unselected "设为默认" state.
			if ("1".equals(info.getIs_default())) {
				holder.defaultText.setSelected(true);
				holder.defaultText.setText("默认地址");
			} else {
				holder.defaultText.setSelected(false);
				holder.defaultText.setText("设为默认");
			}
		}

		// Listeners are set again on every bind, so a recycled row reports its current position
		// and not the one it was first created for.
		holder.defaultText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.setDefault(position);
				}
			}
		});

		holder.updateText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.updateReceiver(position);
				}
			}
		});

		holder.deleteText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.deleteReceiver(position);
				}
			}
		});
		return contView;
	}

	class ViewHolder {
		TextView nameText;
		TextView phoneText;
		TextView regionText;
		TextView defaultText;
		TextView updateText;
		TextView deleteText;

		public ViewHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.item_receiverList_nameTv);
			phoneText = (TextView) view.findViewById(R.id.item_receiverList_phoneTv);
			regionText = (TextView) view.findViewById(R.id.item_receiverList_regionTv);
			defaultText = (TextView) view.findViewById(R.id.item_receiverList_defaultTv);
			updateText = (TextView) view.findViewById(R.id.item_receiverList_updateTv);
			deleteText = (TextView) view.findViewById(R.id.item_receiverList_deleteTv);
		}
	}

	public interface ReceiverListener {
		public void setDefault(int postion);

		public void updateReceiver(int postion);

		public void deleteReceiver(int postion);
	}

}
