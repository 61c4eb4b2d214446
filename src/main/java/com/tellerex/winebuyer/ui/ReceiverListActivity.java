/*
 * Lists the user's delivery addresses from addressItemsUrl and handles the adapter's callbacks to
 * set a default, edit or delete one. Adding and editing both open AddReceiverActivity with request
 * code 5. A RESULT_OK return clears mList, drops the adapter and reloads. Setting a default also
 * reloads the whole list, while deleting asks for confirmation and then removes only that row
 * locally once the server succeeds. When started with the extra "isFinish" true, tapping a row
 * returns that ReceiverInfo as "Receiver" with RESULT_OK and closes the screen.
 */
package com.tellerex.winebuyer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.ReceiverListAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.ReceiverInfo;
import com.tellerex.winebuyer.util.ErrorMessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 收货地址列表
 *
 */
public class ReceiverListActivity extends BaseActivity implements ReceiverListAdapter.ReceiverListener{
	
	@Bind(R.id.baseTitle_leftTv)
	TextView mTtileLeftTv;
	@Bind(R.id.baseTitle_milddleTv)
	TextView mTitleMiddleTv;
	@Bind(R.id.baseTitle_rightIv)
	ImageView mTitleRightImg;
	@Bind(R.id.lv)
	ListView mLv;
	@Bind(R.id.addNew)
	RelativeLayout mAddRel;
	private List<ReceiverInfo> mList;
	private ReceiverListAdapter mAdapter;
	/**
	 * Row picked for deletion, held between deleteReceiver(int) and the dialog's confirm button.
	 */
	private int curPosition = 0;
			
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.actctivity_receiverlist;
	}

	@Override
	protected void initViewsAndEvents() {
		initView();
	}
	
	@Override
	protected View getLoadingTargetView() {
		return mLv;
	}

	@Override
	protected void loadData() {
		getData();
	}
	
	@Override
	public void setDefault(int position) {
		// position indexes mList, the list the adapter was built from.
		setDefaultReceiver(mList.get(position));
	}
	
	@Override
	public void updateReceiver(int position) {
		// Sends the chosen address with isUpdate true. Request code 5 is shared with adding, so
		// either result reloads the list.
		startActivityForResult(new Intent(this, AddReceiverActivity.class).putExtra("Receiver", mList.get(position)).putExtra("isUpdate", true), 5);
	}
	
	@Override
	public void deleteReceiver(int position) {
		this.curPosition = position;
		showConfirmDialog();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Ids other than these two do nothing here beyond the superclass handling.
		switch (v.getId()) {
		case R.id.baseTitle_leftTv:
			finish();
			break;
		case R.id.addNew:
			startActivityForResult(new Intent(this, AddReceiverActivity.class), 5);
			break;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK 
				&& requestCode == 5) {
			// refreshUI appends to mList, so it is cleared first. Nulling mAdapter makes refreshUI
			// build a new adapter and set it on mLv.
			mList.clear();
			mAdapter = null;
			getData();
		}
	}
	
	private void initView(){
		mTitleMiddleTv.setText(R.string.address_manage);
		mTtileLeftTv.setOnClickListener(this);
		
		mTitleRightImg.setVisibility(View.GONE);
		mAddRel.setOnClickListener(this);
		
		mList = new ArrayList<ReceiverInfo>();
		// A row tap becomes a selection only when the caller passed isFinish true; otherwise rows
		// have no item listener here.
		if(getIntent() != null && getIntent().getBooleanExtra("isFinish", false)){
			mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ReceiverInfo receiverInfo = mList.get(position);
					if (null != receiverInfo) {
						Intent intent = new Intent();
						intent.putExtra("Receiver", receiverInfo);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			});
		}
	}
	
	private void getData(){
		showProgressDialog();
		// Hides the empty and error views left by an earlier load before requesting again.
		toggleShowEmpty(false,null,null);
		toggleShowServerError(false, null);
		// No parameters are added, so the request carries none.
		HttpRequester requester = new HttpRequester();
		
		NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().addressItemsUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String strObj, JSONObject customerObj) {
				hideProgressDialog();
				// A successful reply with a null body leaves the list untouched.
				if (customerObj != null) {
					refreshUI(customerObj);
				}
			}

			@Override
			public void onFail(int resultCode, String operationId, String errorMsg, JSONObject customerObj) {
				hideProgressDialog();
				showServerError();
				ErrorMessageUtils.showErrorToast(ReceiverListActivity.this, errorMsg);
			}
		}, requester);
	}
	
	private void refreshUI(JSONObject customerObj){
		try {
			// fastjson parses the "info" string as an array of ReceiverInfo. If org.json's
			// getString finds no "info", it throws, and the catch shows the error view and a
			// network toast.
			List<ReceiverInfo> list = JSON.parseArray(customerObj.getString("info"), ReceiverInfo.class);
			if (null != list) {
				mList.addAll(list);
			}
			// Since mList is cleared before every reload, zero means this reply had no addresses.
			if (mList.size() == 0) {
				toggleShowEmpty(true, null, null);
			}
			// mAdapter is null on the first load and after each reset; otherwise the existing
			// adapter is notified.
			if(mAdapter == null){
				mAdapter = new ReceiverListAdapter(ReceiverListActivity.this, mList);
				if(mLv != null){
					mLv.setAdapter(mAdapter);
				}
			}else {
				mAdapter.notifyDataSetChanged();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			showServerError();
			ErrorMessageUtils.showErrorToast(ReceiverListActivity.this, R.string.Network_error);
		}
	}
	
	private void showServerError() {
		// The error view's click listener retries the full load.
		toggleShowServerError(true, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getData();
			}
		});
	}
	
	private void setDefaultReceiver(final ReceiverInfo info){
		HttpRequester requester = new HttpRequester();
		// The server identifies the address by getAddress_id.
		requester.params.put("id", info.getAddress_id());
		NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().setDefaultAddressUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String strObj, JSONObject customerObj) {
				// The reload shows the new default; getData opens its own progress dialog.
				mList.clear();
				mAdapter = null;
				getData();
			}

			@Override
			public void onFail(int resultCode, String operationId, String errorMsg, JSONObject customerObj) {
				hideProgressDialog();
				ErrorMessageUtils.showErrorToast(ReceiverListActivity.this, errorMsg);
			}
		}, requester);
	}
	
	private void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        // The message asks to confirm deleting this address. The negative button ("Cancel") has no
        // listener and only closes the dialog.
        builder.setMessage("确认删除该地址?");  
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
  
            @Override  
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Uses the row stored by deleteReceiver(int) and calls the private overload that
                // takes a ReceiverInfo.
                deleteReceiver(mList.get(curPosition));
            }
        });  
        AlertDialog alertDialog = builder.create();  
        alertDialog.show();  
    }
	
	
	private void deleteReceiver(final ReceiverInfo info){
		showProgressDialog();
		HttpRequester requester = new HttpRequester();
		requester.params.put("id", info.getAddress_id());
		NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().removeAddressUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String strObj, JSONObject customerObj) {
				hideProgressDialog();
				// List.remove(Object) drops the first element equal to info. The adapter is then
				// notified instead of reloading from the server.
				mList.remove(info);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(int resultCode, String operationId, String errorMsg, JSONObject customerObj) {
				hideProgressDialog();
				ErrorMessageUtils.showErrorToast(ReceiverListActivity.this, errorMsg);
			}
		}, requester);
	}

}
