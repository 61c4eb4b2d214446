/*
 * Buyer message centre: a pull-to-refresh list with a notification header row followed by the
 * user's conversations. onCreate builds the views, creates the adapter over mList, and registers a
 * receiver on AppStatic.newMessageEventName that reloads page 1; onDestroy unregisters it.
 * onResume calls refreshData, which requests page 1 through setPrame and setPramre and also
 * fetches unread notice ids for the header badge. notifyData parses a page's JSON with Gson,
 * replaces or appends the rows, and sets the pull mode from the page's size.
 */
package com.tellerex.winebuyer.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.model.ConversationInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.ConversationAdapater;
import com.tellerex.winebuyer.base.BaseListActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationListActivity extends BaseListActivity {
    private ConversationAdapater mAdapater;
    /**
     * Conversation rows; list position p shows row p - 2.
     */
    private List<ConversationInfo> mList;
    private ImageView mImageView;
    private TextView mUnreadTv;
    private BroadcastReceiver receiver;
    /**
     * Serves both as the request's pagesize and as the full-page threshold that decides the pull
     * mode in notifyData.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageName = "买家消息中心";
        // Opening this screen clears the app-wide new-message flag.
        AppStatic.hasNewMessage = false;
        initView();
        initData();
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast reloads page 1 of the conversations; the unread badge is not
                // refreshed here.
                setPrame(1, true);
            }
        };
        registerReceiver(receiver, new IntentFilter(AppStatic.newMessageEventName));
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshData();
    }

    private void initView() {
        initBaseView();
        // Starts with pull-down only; notifyData turns pull-up on once a full page arrives.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        setTitleText("", "消息", 0, true);
        initHeadView();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 is the header inflated in initHeadView, and positions from 2 map to
                // mList index position - 2; for example, position 2 opens mList.get(0). Position 0
                // does nothing here.
                if (position == 1) {// 消息通知
                    startActivity(new Intent(ConversationListActivity.this,
                            NotifyMessageActivity.class));
                } else if (position > 1) {
                    ConversationInfo mInfo = mList.get(position - 2);

                    if (mInfo != null) {
                        // The chat screen receives the other party's code, avatar and real name as
                        // extras.
                        Intent intent = new Intent(ConversationListActivity.this, ChatActivity.class);
                        intent.putExtra("from_code", mInfo.getTo());
                        intent.putExtra("from_avatar", mInfo.getAvatar());
                        intent.putExtra("from_nickname", mInfo.getRealname());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void setPrame(int page, boolean isRefresh) {
        // Sends page, a pagesize of 20 and user_type "buyer" to the chat-list URL through the base
        // class's setPramre, together with the refresh flag.
        HttpRequester requester = new HttpRequester();
        requester.params.put("page", String.valueOf(page));
        requester.params.put("pagesize", String.valueOf(pageSize));
        requester.params.put("user_type", "buyer");
        setPramre(AppUrls.getInstance().chatListUrl, requester, isRefresh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // The receiver registered in onCreate is removed here.
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void notifyData(final JSONObject content, boolean isRefesh) {
        try {
            Gson gson = new Gson();
            // A missing "info" or "items" throws JSONException before the clear below, so a
            // malformed reply leaves the list and adapter untouched.
            List<ConversationInfo> list = gson.fromJson(content.getJSONObject("info").getJSONArray(
                    "items").toString(), new TypeToken<List<ConversationInfo>>() {
            }.getType());
            // A refresh clears once the page parsed, so page 1 replaces the list and later pages append.
            if (isRefesh)
                mList.clear();
            if (list != null && list.size() > 0) {
                mList.addAll(list);
                // Mode follows the page size: 20 items select BOTH, while 12 items or an empty
                // page select PULL_FROM_START, the mode set in initView.
                if (list.size() < pageSize) {
                    mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // The adapter is told to redraw even when the page came back empty.
            mAdapater.notifyDataSetChanged();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void erroData(String erroMsg, boolean isRefresh) {
    }

    private void initData() {
        // This runs after initView in onCreate, so the header view has already been added before
        // setAdapter, which ListView on older Android versions requires for headers.
        mList = new ArrayList<ConversationInfo>();
        mAdapater = new ConversationAdapater(this, 0, mList);
        mListView.setAdapter(mAdapater);
    }

    @SuppressLint("InflateParams")
    private void initHeadView() {
        // Inflated with no parent; only the unread-count view is kept, for getData.
        View view = LayoutInflater.from(this).inflate(R.layout.chat_history, null);
        mUnreadTv = (TextView) view.findViewById(R.id.conversationList_unreadTv);
        mImageView = (ImageView) view.findViewById(R.id.conversationList_avatarIv);
        mImageView.setImageResource(R.drawable.message1);
        mListView.addHeaderView(view);
    }

    @Override
    protected void loadNextPage() {
        // Requests curPage from the base class with isRefresh false, so notifyData appends to the
        // rows.
        setPrame(curPage, false);
    }

    @Override
    protected void refreshData() {
        // Reloads page 1 as a refresh and also refetches the unread badge.
        setPrame(1, true);
        getData();
    }

    @Override
    protected int getContentViewLayoutID() {
        return AppStatic.noSelectionValue;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
    }

    private void getData() {
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().unreadNoticeIdUrl,
                new NetworkWorker.ICallback() {

                    @Override
                    public void onSuccess(String type, JSONObject result) {
                        // The badge shows how many ids are in the "info" array and is hidden when
                        // that array is empty. If "info" is missing or null, the badge keeps its
                        // previous state.
                        if (result.has("info") && !result.isNull("info")) {
                            try {
                                JSONArray info = result.getJSONArray("info");
                                if (info != null && info.length() > 0) {
                                    mUnreadTv.setText(String.valueOf(info.length()));
                                    mUnreadTv.setVisibility(View.VISIBLE);
                                } else {
                                    mUnreadTv.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                mUnreadTv.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                        // A failed request hides the badge.
                        mUnreadTv.setVisibility(View.GONE);
                    }

                }, new HttpRequester());
    }
}
