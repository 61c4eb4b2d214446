/*
 * Shows system notices with their date, title and content, and colours each row by whether its
 * notice id is in the unread id list. unreadIds starts as an empty list, so every notice is drawn
 * in the read colours until setUnreadIds supplies ids. A null notice list yields zero rows, and a
 * null item from getNotice is left unbound.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.SystemNoticeInfo;

import java.util.ArrayList;
import java.util.List;

public class NotifyMessageAdapter extends BaseAdapter {
	private Context context;
	private List<SystemNoticeInfo> noticeList;
	/**
	 * Matched with List.contains, which compares the notice id strings by equals.
	 */
	private List<String> unreadIds;

	public NotifyMessageAdapter(Context context, List<SystemNoticeInfo> mList) {
		super();
		this.context = context;
		this.noticeList = mList;
		unreadIds = new ArrayList<String>();
	}

	/**
	 * The list must not be null, because getView calls contains on it for every non-null notice;
	 * the caller refreshes the list itself.
	 */
	public void setUnreadIds(List<String> mUnreadList) {
		this.unreadIds = mUnreadList;
	}

	@Override
	public int getCount() {
		return noticeList != null ? noticeList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return getNotice(i);
	}

	public SystemNoticeInfo getNotice(int position) {
		// Returns null only when the whole list is null; an out-of-range position still throws.
		return noticeList != null ? noticeList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View contView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contView == null) {
			contView = View.inflate(context, R.layout.item_notifymessage, null);
			holder = new ViewHolder(contView);
			contView.setTag(holder);
		} else {
			holder = (ViewHolder) contView.getTag();
		}
		SystemNoticeInfo info = getNotice(position);
		if (info != null) {
			// Each text field is reset to "" when its value is empty, so a recycled row does not
			// carry text from another notice.
			if (!TextUtils.isEmpty(info.getCreated_at())) {
				holder.dateText.setText(info.getCreated_at());
			} else {
				holder.dateText.setText("");
			}
			if (!TextUtils.isEmpty(info.getTitle())) {
				holder.titleText.setText(info.getTitle());
			} else {
				holder.titleText.setText("");
			}
			if (!TextUtils.isEmpty(info.getContent())) {
				holder.contentText.setText(info.getContent());
			} else {
				holder.contentText.setText("");
			}

			// Unread notices get a black title with text_grey_french1 detail and content, and read
			// notices get text_grey_french2 for all three; both branches set every colour, so a
			// recycled row is fully overwritten.
			if (unreadIds.contains(info.getNotice_id())) {
				holder.titleText.setTextColor(context.getResources().getColor(
						R.color.black));
				holder.detailText.setTextColor(context.getResources().getColor(
						R.color.text_grey_french1));
				holder.contentText.setTextColor(context.getResources().getColor(
						R.color.text_grey_french1));
			} else {
				holder.contentText.setTextColor(context.getResources().getColor(
						R.color.text_grey_french2));
				holder.detailText.setTextColor(context.getResources().getColor(
						R.color.text_grey_french2));
				holder.titleText.setTextColor(context.getResources().getColor(
						R.color.text_grey_french2));
			}
		}
		return contView;
	}

	class ViewHolder {
		TextView dateText;
		TextView titleText;
		TextView contentText;
		TextView detailText;

		public ViewHolder(View view) {
			this.dateText = (TextView) view
					.findViewById(R.id.item_nnotifyMessage_dateTv);
			this.titleText = (TextView) view
					.findViewById(R.id.item_notifyMessage_titleTv);
			this.contentText = (TextView) view
					.findViewById(R.id.item_notifyMessage_contentTv);
			this.detailText = (TextView) view
					.findViewById(R.id.item_notifyMessage_detailTv);
		}
	}

}
