/*
 * Settings screen with back, feedback, about page and logout entries, plus the app version shown
 * as "v" followed by the version name. Logout runs in steps: the exit entry opens a confirm
 * dialog, and confirming it sends the server logout request. On success the order tab and cart
 * count are reset, local login data is cleared, MainActivity is finished, the login screen opens,
 * this screen closes, and then the chat client is logged out too. The dialog's two buttons report
 * to the same onClick as the rest of the screen, matched by their ids.
 */
package com.tellerex.winebuyer.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.AppUtil;
import com.core.framework.util.DialogUtil;
import com.core.framework.util.LogUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tellerex.winebuyer.BuyerApplication;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.service.LogoutHXService;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ShoppingCartHelper;

import org.json.JSONObject;

public class SettingsActivity extends BaseActivity {
	@Bind(R.id.baseTitle_leftTv)
	TextView mTtileLeftTv;
	@Bind(R.id.baseTitle_milddleTv) 
	TextView mTitleMiddleTv;
	@Bind(R.id.baseTitle_rightIv) 
	ImageView mTitleRightImg;
	@Bind(R.id.version)
	TextView mVersionTv;
	
	/**
	 * Built on first use in showLogoutDialog and reused for later logouts.
	 */
	private Dialog mLogoutDialog;
	
	@Override 
	protected int getContentViewLayoutID() {
		return R.layout.activity_settings;
	}

	@Override
	protected void initViewsAndEvents() {
		initView();
	}
	
	@Override
	protected View getLoadingTargetView() {
		return null;
	}
	
	@Override
	protected void loadData() {
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.baseTitle_leftTv: //返回键
	   	 	finish();
			break;
		case R.id.feedback://意见反馈
			startActivity(new Intent(this, FeedBack.class));
			break;
		case R.id.aboutUs://关于我们
			startActivity(new Intent(this, JSBrigeWebViewActivity.class).putExtra("url", AppUrls.getInstance().aboutUrl));
			break;
		case R.id.exit://退出登录
			showLogoutDialog();
			break;
		case R.id.baseTitle_rightIv:
			showRightWindow(mTitleRightImg);
			break;
		// Both dialog buttons act only while the dialog is showing; cancel just closes it, while
		// confirm closes it and starts logout.
		case R.id.dialog_leftTv:
			if(mLogoutDialog != null && mLogoutDialog.isShowing()){
				mLogoutDialog.dismiss();
			}
			 break;
		case R.id.dialog_rightTv:
			if(mLogoutDialog != null && mLogoutDialog.isShowing()){
				mLogoutDialog.dismiss();
				logout();
			}
			break;
		}
	}

	private void initView() {
		mTitleMiddleTv.setText(R.string.settings);
		mTitleRightImg.setImageResource(R.drawable.ic_common_shortcut);
		mTtileLeftTv.setOnClickListener(this);
		mTitleRightImg.setOnClickListener(this);
		// The shortcut image gets an icon and a listener but is kept GONE, so it takes no space
		// and cannot be tapped.
		mTitleRightImg.setVisibility(View.GONE);
		//显示版本号
		String versionName = BuyerApplication.getInstance2().getVersionName();
		mVersionTv.setText("v"+versionName);
		
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.aboutUs).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
	}
	
	@SuppressLint("InflateParams")
	private void showLogoutDialog() {
		// Views, texts and listeners are set up only on the first call; later calls show the same
		// dialog again.
		if(mLogoutDialog == null){
			View dialogView = LayoutInflater.from(this).inflate(R.layout.comm_dialog_with_title_sure_canle, null);
			TextView mTitleTv = (TextView) dialogView.findViewById(R.id.dialog_title_tv);
			mTitleTv.setText(getResources().getString(R.string.setting_exit_dialog_title));
			
			TextView mCancleTv = (TextView) dialogView.findViewById(R.id.dialog_leftTv);
			mCancleTv.setText(getResources().getString(R.string.setting_exit_dialog_cancle));
			TextView mSureTv = (TextView) dialogView.findViewById(R.id.dialog_rightTv);
			mSureTv.setText(getResources().getString(R.string.setting_exit_dialog_sure));
			
			mCancleTv.setOnClickListener(this);
			mSureTv.setOnClickListener(this);
			
			mLogoutDialog = DialogUtil.createDialog(this, dialogView);
			mLogoutDialog.show();
		}else{
			mLogoutDialog.show();
		}
	}
	
	/**
	 * 退出登录
	 */
	private void logout(){
		showProgressDialog();
		
		final HttpRequester requester = new HttpRequester();
		NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().setBuyerLogoutUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String code, JSONObject result) {
				// Resets the shared order-tab index to 0 along with the cart count below.
				AppStatic.orderTab = 0;
				//退出账号之后重置购物车数量
				ShoppingCartHelper.getInstance(SettingsActivity.this).resetCount();
				
				// Local login data is cleared and the screens are switched before the chat logout,
				// which reports on its own callback and does not hold up the exit.
				doExit();
				logoutHX();
			}
			
			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				// On failure nothing local is cleared: the progress dialog closes, the error
				// message is shown and this screen stays open.
				hideProgressDialog();
				ErrorMessageUtils.showErrorToast(SettingsActivity.this, erroMsg);
			}
		}, requester);
		
	}
	
	private void logoutHX() {
		// If the chat logout fails, LogoutHXService is started from the application context, since
		// this activity may already have finished by the time the callback runs.
		EMClient.getInstance().logout(true,new EMCallBack() {
			@Override
			public void onSuccess() {
				LogUtil.log("环信账号退出登录成功--");
			}
			
			@Override
			public void onProgress(int progress, String status) {
			}
			
			@Override
			public void onError(int code, String message) {
				try {
					LogUtil.log("环信账号退出登录失敗--");
					startService(new Intent(getApplicationContext(), LogoutHXService.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void doExit() {
		//清空登录保存的信息
		BuyerApplication.getInstance2().clearLoginInfo();
		
		//结束主页面
		if (BuyerApplication.getInstance2().findActivity(MainActivity.class) != null) {
			LogUtil.log("結束掉MainActivity-->>>");
			BuyerApplication.getInstance2().finishActivityByClass(MainActivity.class);
		}
		
		//去登陆页面
		startActivity(new Intent(this, LoginActivity.class));
		//结束本页面
		finish();
	}
	
}
