/*
 * Shows a buyer's registration review result and keeps polling the server until the review
 * changes. The first state and reason come from the launching Intent. After that, message 0 on
 * handlerData triggers getBuyerState, whose callbacks pass the buyer's review_status to getState.
 * getState then redraws and queues the next poll, opens MainActivity after saving region ids, or
 * returns to LoginActivity. Polling runs only while the activity is resumed and the logout dialog
 * is closed; both queued messages and the polling flag guard it. The title bar offers a phone call
 * and a logout that asks for confirmation.
 */
package com.tellerex.winebuyer.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.AppUtil;
import com.core.framework.util.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellerex.winebuyer.BuyerApplication;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditStateActivity extends BaseActivity {

	@Bind(R.id.auditStat_failLayout)
	LinearLayout mFialLayout;
	@Bind(R.id.auditStat_failWhyTv)
	TextView mFialWhyTv;
	@Bind(R.id.auditStat_auditingTv1)
	TextView mAuditingTv1;
	@Bind(R.id.auditStat_auditingTv2)
	TextView mAuditingTv2;
	@Bind(R.id.auditStat_serviceCallTv)
	TextView mServiceCallTv;
	@Bind(R.id.baseTitle_milddleTv)
	TextView mTitleTv;
	@Bind(R.id.baseTitle_rightIv)
	ImageView mRightIv;
	@Bind(R.id.baseTitle_leftTv)
	TextView mLeftTv;

	/** 判断，是否審核(0審核中 1审核失败) */
	private int auditState = 0;

	/**
	 * Drives the poll loop: each message 0 starts one network check, and the check's result queues
	 * the next message.
	 */
	private Handler handlerData;

	/**
	 * Poll delay in milliseconds, so 15000 means each check is requested 15 s after it is queued.
	 */
	private int time = 15000;

	/** Whether getState may queue the next poll: while resumed and the logout dialog is closed. */
	private boolean polling;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_auditstate;
	}

	/**
	 * Logout confirmation dialog, null until showLogoutDialog first builds it and reused after
	 * that.
	 */
	private Dialog mLogoutDialog;

	@Override
	protected void initViewsAndEvents() {
		mPageName = "买家注册审核结果";
		initView();
		// auditState defaults to 0 (under review) when the Intent has no value, and a missing note
		// becomes an empty reason.
		auditState = getIntent().getIntExtra("auditState", 0);
		// 获取不通过的理由
		showSate(auditState, getIntent().hasExtra("note") ? getIntent()
				.getStringExtra("note") : "");
		handlerData = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					getBuyerState();
				}
				return false;
			}
		});
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		polling = true;
		// Each resume starts a fresh 15 s countdown.
		handlerData.sendEmptyMessageDelayed(0, time);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the flag also keeps a request already in flight from queuing another poll when
		// its answer arrives after the pause.
		polling = false;
		handlerData.removeMessages(0);
	}

	private void initView() {

		mServiceCallTv
				.setText(Html
						.fromHtml("客服电话"
								+ "<font color=#1E90FF><u>"
								+ getResources().getString(
										R.string.serviceCall) + "</u></font>"));
		// This view, the update button and the title icon all route to this activity's onClick,
		// which tells them apart by id.
		mServiceCallTv.setOnClickListener(this);

		findViewById(R.id.auditState_updateInfoBtn).setOnClickListener(this);

		mRightIv.setOnClickListener(this);
		mRightIv.setImageResource(R.drawable.ic_common_service);

		mLeftTv.setText("退出");
		mLeftTv.setCompoundDrawables(null, null, null, null);
		// Polling stops before the dialog opens: cancelling the dialog restarts it, and confirming
		// logs out.
		mLeftTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				polling = false;
				handlerData.removeMessages(0);
				showLogoutDialog();
			}
		});
	}

	/**
	 * Only state 1 shows the failure block with its reason. Any other value just sets the title to
	 * under review and leaves the visibility of the views as it is.
	 */
	private void showSate(int aState, String noteString) {
		if (aState == 1) {//审核失败状态
			mTitleTv.setText("未通过审核");
			mFialLayout.setVisibility(View.VISIBLE);
			mFialWhyTv.setVisibility(View.VISIBLE);
			mFialWhyTv.setText("原因：" + noteString);
			mAuditingTv1.setVisibility(View.GONE);
			mAuditingTv2.setVisibility(View.GONE);
		} else {
			mTitleTv.setText("审核中");
		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.auditState_updateInfoBtn:
			// 完善信息
			startActivity(new Intent(this, PerfectInformationAcivity.class)
					.putExtra("isFirst", false));
			// finish drops this screen from the back stack, so leaving the information form does
			// not come back here.
			finish();
			break;
		case R.id.auditStat_serviceCallTv:
			AppUtil.callPhone(this, getResources()
					.getString(R.string.serviceCall));
			break;
		case R.id.baseTitle_rightIv:
			AppUtil.callPhone(this,
					getResources().getString(R.string.serviceCall));
			break;
		// Acts only while the dialog is showing, so logout starts at most once per opening.
		case R.id.dialog_okTv:
			if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
				mLogoutDialog.dismiss();
				logout();
			}
			break;
		case R.id.dialog_cancelTv:
			if (mLogoutDialog != null && mLogoutDialog.isShowing()
					&& handlerData != null) {
				mLogoutDialog.dismiss();
				// Polling resumes after a full 15 s delay, not at once.
				polling = true;
				handlerData.sendEmptyMessageDelayed(0, time);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A response with a non-null buyer object forwards its review_status to getState. The success
	 * path passes isLogin true and the failure path false, so a failed request sends the user to
	 * login. A missing buyer also goes to login. A JSON error, such as a buyer with no
	 * review_status, is only logged, and polling ends because no next message is queued.
	 */
	private void getBuyerState() {
		NetworkWorker.getInstance().request(
				AppUrls.getInstance().getLoginBuyerUrl,
				new NetworkWorker.ICallback() {
					@Override
					public void onSuccess(String code, JSONObject result) {
						try {
							JSONObject cJsonObject = result.getJSONObject("customer");
							if (cJsonObject != null
									&& cJsonObject.has("buyer")
									&& !cJsonObject.isNull("buyer")) {
								getState(true,
										cJsonObject.getJSONObject("buyer")
												.getString("review_status"),cJsonObject.getJSONObject("buyer"));
							} else {
								startActivity(new Intent(AuditStateActivity.this,
										LoginActivity.class));
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(int status, String code, String erroMsg,
							JSONObject customerObj) {
						try {
							if (customerObj != null
									&& customerObj.has("buyer")
									&& !customerObj.isNull("buyer")) {
								getState(false,
										customerObj.getJSONObject("buyer")
												.getString("review_status"),customerObj.getJSONObject("buyer"));

							} else {
								startActivity(new Intent(AuditStateActivity.this,
										LoginActivity.class));
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},new HttpRequester());
	}

	/**
	 * Only a logged-in answer with a non-empty status is handled here; anything else opens the
	 * login screen. pending and denied redraw and queue the next poll if polling is still on, so a
	 * denied buyer keeps being checked. approve leaves the screen. Any other non-empty status does
	 * nothing and queues no further poll.
	 */
	private void getState(boolean isLogin, String review_status,JSONObject buyerObj) {
		if (isLogin && !TextUtils.isEmpty(review_status)) {
			if ("pending".equals(review_status)) {
				showSate(0, "");
				if (polling)
					handlerData.sendEmptyMessageDelayed(0, time);
			} else if ("denied".equals(review_status)) {
				if (polling)
					handlerData.sendEmptyMessageDelayed(0, time);
				try {
					showSate(1, buyerObj.has("note") ? buyerObj.getString("note") : "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("approve".equals(review_status)) {
				try {
					// region_ids is copied into a Set, which drops duplicates: ["3","5","3"] is
					// stored as {"3","5"}. A missing, null or empty array leaves the stored set
					// unchanged.
					if (buyerObj.has("region_ids") && !buyerObj.isNull("region_ids")) {
						List<String> allRegionIds =new Gson().fromJson(buyerObj.getJSONArray("region_ids").toString(), new TypeToken<List<String>>(){}.getType());  
						if (allRegionIds != null && allRegionIds.size() > 0) {
						    Set<String> regionSet = new HashSet<String>();
						    for (int i = 0; i < allRegionIds.size(); i++) {
						    	regionSet.add(allRegionIds.get(i));
							}
						    PreferencesUtils.putStringSet(AppStatic.customerRegionKey, regionSet);
						}
					}
					// MainActivity opens even when region_ids is absent. An exception before this
					// line leaves the user on this screen with polling stopped.
					startActivity(new Intent(this, MainActivity.class));
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	/**
	 * Back presses counted within the current 2 s window.
	 */
	private int mClickCount = 0;
	private Handler mHandler = new Handler();

	@Override
	public void onBackPressed() {
		// First press: 0 < 1, so the count becomes 1, a toast shows, and a reset to 0 is scheduled
		// for 2000 ms later. A second press inside that window finds 1, which is not < 1, so it
		// cancels the pending reset and closes all activities.
		if (mClickCount++ < 1) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.back_buyer),
					Toast.LENGTH_SHORT).show();
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mClickCount = 0;
				}
			}, 2000);
		} else {
			mHandler.removeCallbacksAndMessages(null);
			BuyerApplication.getInstance2().finishAllActivities();
			super.onBackPressed();
		}
	}

	/**
	 * 退出登錄確認框
	 */
	@SuppressLint("InflateParams")
	private void showLogoutDialog() {
		// The dialog and its click wiring are built once; later calls show the same instance.
		if (mLogoutDialog == null) {
			View lView = LayoutInflater.from(this).inflate(
					R.layout.dialog_logout, null);
			lView.findViewById(R.id.dialog_cancelTv).setOnClickListener(this);
			lView.findViewById(R.id.dialog_okTv).setOnClickListener(this);
			mLogoutDialog = DialogUtil.createDialog(this, lView);
			mLogoutDialog.show();
		} else {
			mLogoutDialog.show();
		}
	}

	// 退出
	private void logout() {
		// mProgressDialog may be null, in which case the request runs with no progress dialog.
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		NetworkWorker.getInstance().request(
				AppUrls.getInstance().setBuyerLogoutUrl,
				new NetworkWorker.ICallback() {
					@Override
					public void onSuccess(String code, JSONObject result) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						// Login data is cleared only after the server confirms. If the request
						// fails, the user stays here with polling stopped until onResume or a
						// later dialog cancel restarts it.
						BuyerApplication.getInstance2().clearLoginInfo();
						startActivity(new Intent(AuditStateActivity.this,
								LoginActivity.class));
						finish();
					}

					@Override
					public void onFail(int status, String code, String erroMsg,
							JSONObject customerObj) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						Toast.makeText(AuditStateActivity.this, erroMsg,
								Toast.LENGTH_SHORT).show();
					}
				},new HttpRequester());
	}

}
