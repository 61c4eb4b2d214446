/*
 * Shows an account balance and a paged list of account log entries loaded from amountLogsUrl, 10
 * entries per request. Pull-down reloads page 1. Pull-up asks for the next page only while fewer
 * rows are shown than the server's total_rows. getData sends page and pagesize and hands a
 * successful reply to refreshUI, which replaces or appends rows depending on curPage, updates the
 * balance text and ends the refresh gesture. curPage is shared by the refresh listener, getData
 * and refreshUI, and is moved back when a later page fails.
 */
package com.tellerex.winebuyer.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.PocketMoneyAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.PocketMoneyInfo;
import com.tellerex.winebuyer.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *账户明细
 *
 */
public class PocketMoneyActivity extends BaseActivity{

	@Bind(R.id.tvBack)
	TextView tvBack;
	@Bind(R.id.tvMoney)
	TextView tvMoney;
	@Bind(R.id.lv)
	PullToRefreshListView mLv;
	
	private PocketMoneyInfo mPocketMoneyInfo;
	/**
	 * The adapter is built on this list, and refreshUI edits it in place before notifying
	 * mAdapter.
	 */
	private List<PocketMoneyInfo.ItemBean> mListData;
	private PocketMoneyAdapter mAdapter;
	private int pagesize = 10;// 分页加载，每页10条数据
	/**
	 * Page of the latest request; refreshUI reads it to choose between replacing and appending
	 * rows.
	 */
	private int curPage = 1;// 初始值为1，也就是首页
	
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_broken_money;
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
		// The first load and pull-down both go through getData(1), which resets curPage.
		getData(1);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// tvBack is the only view given this listener here, so a click closes the screen.
		finish();
	}
	
	private void initView(){
		tvBack.setOnClickListener(this);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh below.
		mLv.setMode(PullToRefreshBase.Mode.BOTH);
		mLv.setPullToRefreshOverScrollEnabled(false);// 滑动到底部拉过了一块空白区域
		mLv.setScrollingWhileRefreshingEnabled(false); // 是否允许刷新时还滚动
		mLv.setOnRefreshListener(onRefreshListener2);
		
		mListData = new ArrayList<PocketMoneyInfo.ItemBean>();
		mAdapter = new PocketMoneyAdapter(PocketMoneyActivity.this, mListData);
		mLv.setAdapter(mAdapter);
	}
	
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: total_rows "25" with 20 rows shown and curPage 2, so page 3 is requested.
			// Once 25 rows are shown, the else branch runs instead.
			if (mPocketMoneyInfo != null && !TextUtils.isEmpty(mPocketMoneyInfo.getTotal_rows()) && (mListData.size() < Integer.parseInt(mPocketMoneyInfo.getTotal_rows()))) {
				curPage++;
				getData(curPage);
			} else {
				// With no more data, the toast and onRefreshComplete run 500 ms later on the
				// list's handler, which ends the pull-up gesture.
				mLv.postDelayed(new Runnable() {

					@Override
					public void run() {
						ToastUtils.showToastResId(PocketMoneyActivity.this, R.string.pullToRefre_comm_no_data);
						if (mLv != null) {
							mLv.onRefreshComplete();
						}
					}
				}, 500);
			}
		}
	};
	
	public void getData(final int page){
		showProgressDialog();
		// Resetting here lets refreshUI see curPage == 1 and drop the old rows before adding the
		// first page.
		if (page == 1) {
			curPage = 1;// 请求首页时重置curPage
		}
		
		HttpRequester requester = new HttpRequester();
		requester.params.put("page", String.valueOf(page));
		requester.params.put("pagesize", String.valueOf(pagesize));
		
		NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().amountLogsUrl, new NetworkWorker.ICallback() {
			@Override
			public void onSuccess(String strObj, JSONObject customerObj) {
				hideProgressDialog();
				refreshUI(customerObj);
			}

			@Override
			public void onFail(int resultCode, String operationId, String errorMsg, JSONObject customerObj) {
				hideProgressDialog();
				if (page > 1) {
					curPage = page - 1;// the next pull-up asks for the failed page again
				}
				// Ending the refresh on failure stops the pull indicator, since refreshUI is not
				// called.
				if (mLv != null) {
					mLv.onRefreshComplete();
				}
				ToastUtils.showToastText(PocketMoneyActivity.this, errorMsg);
			}
		}, requester);
	}
	
	
	private void refreshUI(JSONObject customerObj) {
		// Only a first-page reply replaces the rows; replies for later pages are appended.
		if (!mListData.isEmpty() && (curPage == 1)) {
			mListData.clear();
		}

		try {
			// org.json's getJSONObject throws when "info" is absent or not an object. That lands
			// in the catch, which only ends the refresh.
			if (customerObj != null && !TextUtils.isEmpty(customerObj.getJSONObject("info").toString())) {
				BaseBean<PocketMoneyInfo>  baseBean = ParserUtils.parseBean(customerObj.toString(),  PocketMoneyInfo.class);
				mPocketMoneyInfo = baseBean.info;
				
			}

			// An empty amount is shown as "¥ 0.00"; otherwise the server string follows the "¥ "
			// prefix.
			if(!TextUtils.isEmpty(mPocketMoneyInfo.getAmount())){
				tvMoney.setText("¥ " + mPocketMoneyInfo.getAmount());
			}else{
				tvMoney.setText("¥ 0.00");
			}

			// Items of this page are appended; when the page has none, the empty view is shown.
			if (mPocketMoneyInfo != null && !mPocketMoneyInfo.getItem().isEmpty()) {
				mListData.addAll(mPocketMoneyInfo.getItem());
			}else{
				// 显示空页面
				toggleShowEmpty(true, null, null);
			}
			mAdapter.notifyDataSetChanged();
			if (mLv != null) {
				mLv.onRefreshComplete();
			}
		} catch (Exception e) {
			// After an error, the rows already shown stay as they were.
			e.printStackTrace();
			if (mLv != null) {
				mLv.onRefreshComplete();
			}
		}
	}

}
