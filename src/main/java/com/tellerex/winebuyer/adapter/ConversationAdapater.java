/*
 * Backs a list of chat conversations, turning each ConversationInfo into a row inflated from the
 * chat_history layout. The list given to the constructor goes to ArrayAdapter and is also kept in
 * conversations, which getCount, getItem and getView all read. getView reuses rows through a
 * ViewHolder stored as the view's tag, fills avatar, title, content and time, and shows or hides
 * the unread marker.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.model.ConversationInfo;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.tellerex.winebuyer.R;

import java.util.List;

public class ConversationAdapater extends ArrayAdapter{

	private Context context;
	/**
	 * The same list object that is handed to super; getCount treats null as an empty list with
	 * zero rows.
	 */
	private List<ConversationInfo> conversations;
	
	public ConversationAdapater(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		conversations = objects;
		this.context = context;
	}
	
	/**
	 * Overridden so items are read from conversations, matching what getCount and getView use.
	 */
	@Override
	public Object getItem(int i){
		return getConversation(i);
	}

	@Override
	public int getCount() {
		return conversations == null ? 0 : conversations.size();
	}
	
	public ConversationInfo getConversation(int position){
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(context, R.layout.chat_history, null);
		}
		// A recycled row normally carries its holder as its tag; a fresh inflate has none, so the
		// child views are looked up once and cached on the row.
		ViewHolder holder  = (ViewHolder) convertView.getTag();
		if(holder == null){
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.conversationList_titleTv);
			holder.unreadView = (TextView) convertView.findViewById(R.id.conversationList_unreadTv);
			holder.contentView = (TextView) convertView.findViewById(R.id.conversationList_contentTv);
			holder.timeView = (TextView) convertView.findViewById(R.id.conversationList_timeTv);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.conversationList_avatarIv);
			convertView.setTag(holder);
		}
		ConversationInfo cInfo = getConversation(position);
		if(cInfo != null){
			EaseUserUtils.setUserAvatar(getContext(), cInfo.getAvatar(), holder.avatarView);
			setTextOrEmpty(holder.contentView,cInfo.getMsg_content());
			setTextOrEmpty(holder.titleView,cInfo.getRealname());
			setTextOrEmpty(holder.timeView,cInfo.getSend_time());
			// Only the exact string "0" shows the unread marker; null, empty or any other value
			// hides it with GONE, so a recycled row drops a marker left from an earlier item.
			if("0".equals(cInfo.getIs_read())){
				holder.unreadView.setVisibility(View.VISIBLE);
			} else {
				holder.unreadView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Null and empty both clear the view, so a recycled row never keeps text from an earlier item.
	 */
	private void setTextOrEmpty(TextView tView, String string) {
		if(TextUtils.isEmpty(string)){
			tView.setText("");
		} else {
			tView.setText(string);
		}
	}
	
	private static class ViewHolder{
		TextView titleView;
		TextView unreadView;
		TextView contentView;
		TextView timeView;
		ImageView avatarView;
	}

}
