package com.tellerex.winebuyer.base;

import android.widget.ListView;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.winebuyer.R;

import org.json.JSONObject;

/**
 * Paged list screen under the common title bar. Pulling down calls refreshData and pulling up
 * calls loadNextPage; both send through setPramre, whose reply comes back in notifyData or
 * erroData.
 */
public abstract class BaseListActivity extends BaseActivity {
    protected PullToRefreshListView mPullListView;
    protected ListView mListView;
    /**
     * The page loadNextPage asks for: 2 after a refresh, one more after each further page.
     */
    protected int curPage = 1;

    protected void initBaseView() {
        setActiviyContextView(R.layout.base_list);
        mPullListView = (PullToRefreshListView) findViewById(R.id.base_pullListView);
        mListView = mPullListView.getRefreshableView();
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }
        });
    }

    /**
     * Sends one page request. Either way the pull view stops refreshing; a reply goes to
     * notifyData with the same isRefresh, a failure to erroData.
     */
    protected void setPramre(String url, HttpRequester requester, final boolean isRefresh) {
        NetworkWorker.getInstance().request(url, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject response) {
                mPullListView.onRefreshComplete();
                curPage = isRefresh ? 2 : curPage + 1;
                notifyData(response, isRefresh);
            }

            @Override
            public void onFail(int status, String code, String errorMsg, JSONObject customer) {
                mPullListView.onRefreshComplete();
                erroData(errorMsg, isRefresh);
            }
        }, requester);
    }

    protected abstract void notifyData(JSONObject content, boolean isRefresh);

    protected abstract void loadNextPage();

    protected abstract void refreshData();

    protected void erroData(String erroMsg, boolean isRefresh) {
    }
}
