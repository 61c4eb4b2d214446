/*
 * Search screen that takes a keyword, asks whether to search goods or merchants, and opens the
 * matching result list. It also shows a paged list of tags below a head view. loadData fetches
 * page 1 of the tags, pulling down reloads page 1, and pulling up asks for the next page until the
 * loaded count reaches the server's total_rows. getData sends each request and refreshUI merges
 * the result into mListData, which the adapter shares, so curPage, total_rows and mListData are
 * the state these steps pass between them. Tapping a tag opens the goods list for that tag's
 * label.
 */
package com.tellerex.winebuyer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.HotWordsAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.TagInfo;
import com.tellerex.winebuyer.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
	
	@Bind(R.id.view_searchTitle_searchEdt) EditText mSearchEdt;
	@Bind(R.id.view_searchTitle_rightIv) ImageView mRightIv;
	@Bind(R.id.search_typeLayout) RelativeLayout mTypeLayout;
	@Bind(R.id.search_listView) PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private View headView;
	
	/**
	 * The chosen search kind is -1 until the user picks one, 0 for goods and 1 for merchants, and
	 * it stays set for later searches from the icon or the keyboard.
	 */
	private int type = -1;
	private String keyword = "";
	
	private List<TagInfo> mListData = new ArrayList<TagInfo>();
	/**
	 * Total tag count reported by the server, as a string; it stays empty until the first page
	 * loads, and onPullUpToRefresh treats empty as nothing more to load.
	 */
	protected String total_rows = "";
	/**
	 * The page the list currently shows up to; refreshUI clears the old rows only while this is 1.
	 */
	protected int curPage = 1;
	private HotWordsAdapter mAdapter;
	public TagInfo mTagInfo;
	
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_search;
	}

	@Override
	protected void initViewsAndEvents() {
		initView();
		setListener();
	}
	
	@Override
	protected View getLoadingTargetView() {
		return null;
	}
	
	@Override
	protected void loadData() {
		getData(1);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.view_searchTitle_backIv: //返回键
			finish();
			break;
		// With no type chosen, the first tap shows the type picker in place of the list; a further
		// tap while the picker is still shown only prompts for a type.
		case R.id.view_searchTitle_searchIv:
			if (type == -1) {
				if (mTypeLayout.getVisibility() == View.VISIBLE) {
					ToastUtils.showToastText(SearchActivity.this, "请选择搜索类型");
				}else {
					mTypeLayout.setVisibility(View.VISIBLE);
					mPullToRefreshListView.setVisibility(View.GONE);
				}
			}else {
				keyword = mSearchEdt.getText().toString();
				search();
			}
			break;
		case R.id.view_searchTitle_rightIv:
			showRightWindow(mRightIv);
			break;
		case R.id.search_type_goodTv: //搜索商品
			type = 0;
			keyword = mSearchEdt.getText().toString();
			search();
			break;
		case R.id.search_type_shopTv: //搜索商家
			type = 1;
			keyword = mSearchEdt.getText().toString();
			search();
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {		
		headView = LayoutInflater.from(this).inflate(R.layout.view_search_head, null);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.addHeaderView(headView);
		
		// BOTH lets the list be pulled down to reload page 1 and pulled up to load the next page,
		// as handled in onRefreshListener2.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
		mPullToRefreshListView.setScrollingWhileRefreshingEnabled(false);
		mPullToRefreshListView.setOnRefreshListener(onRefreshListener2);
		
		findViewById(R.id.view_searchTitle_backIv).setOnClickListener(this);
		findViewById(R.id.view_searchTitle_searchIv).setOnClickListener(this);
		findViewById(R.id.search_type_goodTv).setOnClickListener(this);
		findViewById(R.id.search_type_shopTv).setOnClickListener(this);
		mRightIv.setOnClickListener(this);
		mRightIv.setVisibility(View.INVISIBLE);
		
		// The field starts with the keyword passed in by the caller, and the cursor is placed
		// after its last character.
		keyword = getIntent().getStringExtra(AppStatic.keywordsKey);
		mSearchEdt.setText(keyword);
		mSearchEdt.setSelection(mSearchEdt.getText().toString().length());
	}
	
	private void setListener() {
		mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Follows the same rules as the search icon in onClick; returning true marks the
				// search key as handled, and other editor actions fall through to default
				// handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					if(type == -1){
						if (mTypeLayout.getVisibility() == View.VISIBLE) {
							ToastUtils.showToastText(SearchActivity.this, "请选择搜索类型");
						}else {
							mTypeLayout.setVisibility(View.VISIBLE);
							mPullToRefreshListView.setVisibility(View.GONE);
						}
					}else {
						keyword = mSearchEdt.getText().toString();
						search();
					}	
					return true;
				}
				return false;
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The first two list positions come before the data rows, the added head view
				// among them, so position 2 reads mListData.get(0); taps on the leading rows are
				// ignored.
				if(position > 1 && mListData.get(position-2) != null){
					keyword = mListData.get(position-2).getTag_label();
					startActivity(new Intent(SearchActivity.this, GoodListActivity.class).putExtra(AppStatic.keywordsKey, keyword));
				}
			}
		});
	}
	
	/**
	 * type为0 跳去搜索商品列表 type 为1 跳去搜索商家列表
	 */
	private void search(){
		// Any type other than 1, including -1, goes to the goods list.
		if (type == 1) {
			startActivity(new Intent(this, MerchantMoreActivity.class).putExtra(AppStatic.keywordsKey, keyword));
		}else {
			startActivity(new Intent(this, GoodListActivity.class).putExtra(AppStatic.keywordsKey, keyword));
		}
	}
	
	/**
	 * Starts this screen with a keyword extra, which initView reads back, and a type extra.
	 */
	public static void invoke(Context context,String keyword,int type) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra(AppStatic.keywordsKey,keyword);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	private void getData(int page) {
		hideProgressDialog();
		
		// 发布请求
		final HttpRequester request = new HttpRequester();
		// 设置字段参数
		request.params.put("page", String.valueOf(page));
		// Pages hold 20 tags, so with a total_rows of 45 the list is complete after pages 1, 2 and
		// 3.
		request.params.put("pagesize", "20");

		// 发送请求
		NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().websiteTagsUrl, new NetworkWorker.ICallback() {

			@Override
			public void onSuccess(String code, JSONObject result) {
				hideProgressDialog();
				try {
					// total_rows is read from the info object before the full parse so that
					// onPullUpToRefresh can compare it with the loaded count.
					if (!TextUtils.isEmpty(result.toString())) {
						JSONObject infoJson = result.getJSONObject("info");
						total_rows = infoJson.getString("total_rows");
						
						BaseBean<TagInfo> bean = ParserUtils.parseBean(result.toString(), TagInfo.class);
						mTagInfo = bean.info;
						if(mTagInfo.get_items() != null){
							refreshUI(mTagInfo.get_items());
						}
					}
				} catch (Exception e) {
					// A response that cannot be parsed still ends the refresh animation, so the
					// list can be pulled again.
					hideProgressDialog();
					e.printStackTrace();
					mPullToRefreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
				hideProgressDialog();
				// A page that failed to load is asked for again on the next pull-up.
				if (page > 1) {
					curPage = page - 1;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		}, request);
	}
	
	private void refreshUI(List<TagInfo> tags) {
		// Only a pull-down (curPage 1) replaces the rows; later pages are appended after the rows
		// already loaded.
		if (!mListData.isEmpty()) {
			if (curPage == 1) {
				mListData.clear();
			}
		}
		if (null != tags) {
			mListData.addAll(tags);
		}	
		// With no tags at all, the head view is taken out so an empty list shows no header.
		if(mListData.size() == 0){
		    mListView.removeHeaderView(headView);
	    }
		
		// The adapter is built once around mListData itself, so later pages only need a
		// data-changed notice.
		if (mAdapter == null) {
			mAdapter = new HotWordsAdapter(SearchActivity.this);
			mAdapter.setTagList(mListData);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		
		// 结束刷新状态
		mPullToRefreshListView.onRefreshComplete();
	}
	
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
			curPage = 1;
			getData(curPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: with 20 tags loaded and total_rows "45", 20 < 45, so curPage goes to 2 and
			// page 2 is requested. Once 45 are loaded, or while no count has arrived yet, the
			// no-more-data toast shows and the refresh ends after 500 ms.
			if (total_rows.equals("") || mListData.size()>= Integer.parseInt(total_rows)) {
				mPullToRefreshListView.postDelayed(new Runnable() {
					@Override
					public void run() {      
						ToastUtils.showToastResId(SearchActivity.this, R.string.pullToRefre_comm_no_data);
						mPullToRefreshListView.onRefreshComplete();
					}
				}, 500);

			} else {
				curPage++;
				getData(curPage);
			}
		}
	};

}
