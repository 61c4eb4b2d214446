package com.tellerex.winebuyer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.NotifyMessageAdapter;
import com.tellerex.winebuyer.base.BaseListActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.SystemNoticeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists system notices ten per page. Unread ids come from a separate request and are used only to
 * mark rows.
 */
public class NotifyMessageActivity extends BaseListActivity {

    private List<SystemNoticeInfo> mList;
    private List<String> mUnreadList;
    private NotifyMessageAdapter mAdapter;
    private boolean hasRefresh = false;

    @Override protected int getContentViewLayoutID() {
        return R.layout.activity_baselist;
    }

    @Override protected void initViewsAndEvents() {

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseView();
        mPageName = "买家系统消息";
        setTitleText("", "消息", 0, true);
        initData();
        setPrame(1, true);
    }

    private void initData() {
        mUnreadList = new ArrayList<>();
        mList = new ArrayList<>();
        mAdapter = new NotifyMessageAdapter(this, mList);
        mAdapter.setUnreadIds(mUnreadList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item rows start at position 1 in the list view, so one is subtracted to index
                // mList.
                SystemNoticeInfo info = mList.get(position -1);
                if (info != null && !TextUtils.isEmpty(info.getInfo_url())) {
                    // Makes onResume redraw the unread markers after the web page closes.
                    hasRefresh = true;
                    // The id is removed only from the local list. Nothing here tells the server it
                    // was read.
                    if (mUnreadList.contains(info.getNotice_id())) {
                        mUnreadList.remove(info.getNotice_id());
                    }

                    Intent intent = new Intent(NotifyMessageActivity.this, JSBrigeWebViewActivity.class);
                    intent.putExtra("url", info.getInfo_url());
                    startActivity(intent);
                }
            }
        });
        getUnreadIds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws only when an item was opened since the last resume.
        if (hasRefresh) {
            hasRefresh = false;
            mAdapter.setUnreadIds(mUnreadList);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The request is sent by the inherited setPramre, and its reply arrives in notifyData with the
     * same isRefresh. The page size of 10 must match the check in notifyData.
     */
    private void setPrame(int page, boolean isRefresh) {
        HttpRequester mHttpRequester = new HttpRequester();
        mHttpRequester.params.put("page", String.valueOf(page));
        mHttpRequester.params.put("pagesize", "10");
        setPramre(AppUrls.getInstance().noticeItemsUrl, mHttpRequester, isRefresh);
    }

    private void getUnreadIds() {
        NetworkWorker.getInstance().request(AppUrls.getInstance().unreadNoticeIdUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String message, JSONObject jsonObject) {

                try {
                    // A missing or null info leaves the unread list as it is.
                    if (!jsonObject.has("info") || jsonObject.isNull("info")) {
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("info");
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        String unReadId = item.getString("notice_id");
                        if (!TextUtils.isEmpty(unReadId)) {
                            mUnreadList.add(unReadId);
                        }
                    }
                    mAdapter.setUnreadIds(mUnreadList);
                    mAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String message, JSONObject jsonObject) {

            }
        }, new HttpRequester());
    }

    @Override protected void notifyData(JSONObject jsonObject, boolean isRefesh) {
        try {
            Gson mGson = new Gson();
            ArrayList<SystemNoticeInfo> notices = mGson.fromJson(jsonObject.getJSONObject("info").getJSONArray("items").toString(),
                    new TypeToken<List<SystemNoticeInfo>>() {}.getType());
            if (isRefesh) {
                // A refresh replaces the list. A next-page load appends to it.
                mList.clear();
            }
            // A page shorter than the 10 requested is taken as the last one and switches the pull
            // view to PULL_FROM_START. For example, 7 items give PULL_FROM_START, 10 keep BOTH.
            if (notices != null && notices.size() < 10) {
                mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            mList.addAll(notices);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override protected void loadData() {

    }

    @Override protected void loadNextPage() {
        // curPage is kept by the base list class.
        setPrame(curPage, false);
    }

    @Override protected void refreshData() {
        // A refresh always restarts from page 1.
        setPrame(1, true);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
