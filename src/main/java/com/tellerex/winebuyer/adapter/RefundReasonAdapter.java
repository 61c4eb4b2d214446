/*
 * Shows a list of RefundReasonInfo refund reasons as single-line text rows, reusing the
 * item_category_left layout and its item_categoryLeft_tv text view. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.RefundReasonInfo;

import java.util.List;

/**
 * 退款原因
 */
public class RefundReasonAdapter extends BaseAdapter {

	private Context context;
	private List<RefundReasonInfo> reasons;

	public RefundReasonAdapter(Context context, List<RefundReasonInfo> reasons) {
		this.context = context;
		this.reasons = reasons;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return reasons == null ? 0 : reasons.size();
	}

	@Override
	public Object getItem(int index) {
		return getReasonInfo(index);
	}

	public RefundReasonInfo getReasonInfo(int index) {
		return reasons.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list offers no view to reuse, so the holder's lookups
		// run once per row view and not on every bind.
		if (contView == null) {
			contView = LayoutInflater.from(context).inflate(R.layout.item_category_left, null);
			holder = new ViewHolder(contView);
			contView.setTag(holder);
		} else {
			holder = (ViewHolder) contView.getTag();
		}

		RefundReasonInfo info = getReasonInfo(position);
		holder.reasonText.setText(info.getReason());
		return contView;
	}

	class ViewHolder {
		TextView reasonText;

		public ViewHolder(View view) {
			reasonText = (TextView) view.findViewById(R.id.item_categoryLeft_tv);
		}
	}
}
