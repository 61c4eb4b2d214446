/*
 * Shows a popup listing a store's customer-service contacts and opens a chat with the one tapped.
 * Calling show while the list is empty requests the store client list with the given store_id. On
 * success the response's "info" object is parsed by Gson into IMInfo, and its customers are
 * appended to the shared customers list that the adapter reads. The adapter is then refreshed and
 * the popup shown. Later shows reuse the filled list and send no request. A tap dismisses the
 * popup and starts ChatActivity with the contact's IM name, avatar and real name, plus product and
 * store ids once setProductId has set a non-empty id.
 */
package com.tellerex.winebuyer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.core.framework.app.devInfo.ScreenUtil;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.CustomerInfo;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.IMInfo;
import com.tellerex.winebuyer.ui.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description:IM咨询
 */
public class IMPopWidowView extends PopupWindow {
	private Context context;
	private LoadingProgressDialog loadingDialog;
	private List<CustomerInfo> customers;
	private IMAdapter adapter;
	/**
	 * Both start empty. A non-empty productId decides whether the chat intent carries product_id
	 * and store_id.
	 */
	private String productId="",storeId="";

	/**
	 * h is the popup height in pixels. The context must be an Activity, because it is cast to one
	 * both to measure the screen and to start the chat.
	 */
	public IMPopWidowView(Context context, int h) {
		super();
		this.context = context;
		loadingDialog = new LoadingProgressDialog(context);
		customers=new ArrayList<CustomerInfo>();
		// The screen size is measured once and cached in AppStatic for later popups.
		if (AppStatic.screenSize == null) {
			AppStatic.screenSize = ScreenUtil.getScreenSize((Activity) this.context);
		}
		// popup is a third of the screen width
		initView(AppStatic.screenSize[0]/3, h);
	}

	@SuppressLint("InflateParams")
	private void initView(int w, int h) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The shop category layout is reused here, with its image hidden and the list made
		// transparent and divider-free.
		View cView = inflater.inflate(R.layout.dialog_shop_category, null);

		ListView listView = (ListView) cView.findViewById(R.id.dialog_shop_categoryLv);
		listView.setBackgroundResource(android.R.color.transparent);
		listView.setDividerHeight(0);
		((ImageView) cView.findViewById(R.id.dialog_shop_categoryIv)).setVisibility(View.INVISIBLE);

		adapter=new IMAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The popup closes before the entry is read. An out-of-range position or a
					// failing start is caught and only printed.
					dismiss();
					CustomerInfo info=customers.get(position);
					if(info!=null){
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("from_code",  info.getIm_username());
						intent.putExtra("from_avatar", info.getAvatar());
						intent.putExtra("from_nickname", info.getRealname());
						// store_id is sent only alongside product_id, so without a product id the
						// chat gets no store.
						if(!TextUtils.isEmpty(productId)){
							intent.putExtra("product_id", productId);
							intent.putExtra("store_id", storeId);
						}
						((Activity) context).startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		setContentView(cView);
		setWidth(w);
		setHeight(h);
		setOutsideTouchable(true);
		setTouchable(true);
		// With a background drawable set, outside touches can dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
	}

	public void show(final View anchor,String store_id, int alignment, int x, int y) {
		// An empty list means nothing has loaded yet, or the last load returned no customers. Each
		// such call sends a new request, and its results are appended to the list.
		if (customers.size() == 0) {
			loadCustomersAndShow(anchor,store_id,alignment,x,y,false);
		} else {
			// When the list is already filled, store_id is not used, and storeId keeps the value
			// from the load.
			showAtLocation(anchor, alignment, x, y);
		}
	}
	
	public void setProductId(String productId) {
		this.productId = productId;
	}

	private class IMAdapter extends BaseAdapter{
		class ViewHolder {
			TextView nameView;

			public ViewHolder(View cView) {
				nameView = (TextView) cView.findViewById(R.id.item_customService_tv);
			}
		}
		
		@Override
		public Object getItem(int i) {
			return getCustomerAt(i);
		}

		@Override
		public int getCount() {
			// Returning 0 for a null list keeps the ListView empty instead of throwing.
			return customers==null? 0: customers.size();
		}
		
		public CustomerInfo getCustomerAt(int position){
			return customers.get(position);
		}
		
		@Override
		public long getItemId(int position){
			return position;
		}


		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflated rows keep their ViewHolder in the tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_customservice, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			CustomerInfo info=getCustomerAt(position);
			if(info!=null){
				holder.nameView.setText(info.getRealname());
				// Only the exact status "online" gets the green background. Any other value,
				// including null, gets the grey one.
				if("online".equals(info.getIm_status())){
					holder.nameView.setBackgroundResource(R.drawable.bg_rectangle_green);
				}else{
					holder.nameView.setBackgroundResource(R.drawable.bg_rectangle_greydeep_coner);
				}
			}
			
			return convertView;
		}
		
	}
	
	private void loadCustomersAndShow(final View anchor,String store_id, final int alignment, final int x,
			final int y,final boolean asDropDown) {
		// This storeId is what later chat intents carry as store_id.
		this.storeId=store_id;
		if(loadingDialog!=null && !loadingDialog.isShowing()){
			loadingDialog.show();
		}

		HttpRequester requester = new HttpRequester();
		requester.params.put("store_id", store_id);
		
		NetworkWorker.getInstance().request(AppUrls.getInstance().storeClientListUrl,
				new NetworkWorker.ICallback() {
					@SuppressLint("NewApi")
					@Override
					public void onSuccess(String tag, JSONObject responseObj) {
						try {
							if(loadingDialog!=null && loadingDialog.isShowing()){
								loadingDialog.dismiss();
							}
							// getJSONObject throws when "info" is absent. The catch then prints
							// the error, and the popup stays hidden while the loading dialog is
							// already closed.
							if(responseObj!=null && responseObj.getJSONObject("info")!=null){
								IMInfo result =new Gson().fromJson(responseObj.getJSONObject("info").toString(), IMInfo.class);
								if(result!=null && result.getCustomerList()!=null){
									customers.addAll(result.getCustomerList());
								}
								// The refresh runs even when the parsed customer list is null.
								adapter.notifyDataSetChanged();
								
								// show always passes false, so this path ends in showAtLocation.
								if(asDropDown){
									showAsDropDown(anchor,x,y,alignment );
								}else{
									showAtLocation(anchor, alignment, x, y);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int status, String tag, String errorMsg,
							JSONObject resonseObj) {
						if(loadingDialog!=null && loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						// On failure the server's errorMsg is shown as a toast, and the popup is
						// not shown.
						Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
					}
				}, requester);
	}

}
