/*
 * Shows each TagInfo's label in a single TextView inflated from item_hotwords, recycling rows
 * through a ViewHolder kept in the view's tag. The tag list starts null and is supplied through
 * setTagList, and until then getCount reports zero rows.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.TagInfo;

import java.util.List;

public class HotWordsAdapter extends BaseAdapter {
	private Context context;
	private List<TagInfo> tagList;

	public HotWordsAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setTagList(List<TagInfo> mTagInfos) {
		this.tagList = mTagInfos;
	}

	@Override
	public int getCount() {
		// The null check lets the list render empty before setTagList is called.
		return tagList == null ? 0 : tagList.size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly and relies on getCount to keep positions in range.
		return tagList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contView == null) {
			contView = View.inflate(context, R.layout.item_hotwords, null);
			holder = new ViewHolder(contView);
			contView.setTag(holder);
		} else {
			holder = (ViewHolder) contView.getTag();
		}
		// The label is written only when it is non-empty.
		if (!TextUtils.isEmpty(((TagInfo) getItem(position)).getTag_label())) {
			holder.wordText.setText(((TagInfo) getItem(position))
					.getTag_label());
		}
		return contView;
	}

	class ViewHolder {
		TextView wordText;

		public ViewHolder(View view) {
			this.wordText = (TextView) view.findViewById(R.id.tv_hotWords);
		}
	}

}
