/*
 * Shows a searchable, paged list of stores. The search term comes from the keywords extra or from
 * the keyboard's search action. loadListData posts store_name, page, pagesize and is_recommend=0;
 * on success the parsed Info items go to refreshUi, which appends them and advances pageNum.
 * Pulling down reloads from page 1, and pulling up loads the next page only while fewer rows are
 * loaded than total_rows. Tapping a row opens ShopActivity for that store's id.
 */
package com.tellerex.winebuyer.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.MerchantRecommondAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.Info;
import com.tellerex.winebuyer.model.StoreInfo;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @类描述：商家更多界面
 */
public class MerchantMoreActivity extends BaseActivity implements
        View.OnClickListener {

    @Bind(R.id.merchantMore_pullListView)
    PullToRefreshListView lvRefresh;
    /**
     * Holds every loaded page in order; a page-1 response replaces its contents, and the adapter
     * is given this same list.
     */
    private List<StoreInfo> storeList = new ArrayList<StoreInfo>();
    private int pageSize = 20;
    /**
     * The next page to request: it starts at 1 and advances only after a non-empty page is
     * appended.
     */
    private int pageNum = 1;

    @Bind(R.id.view_searchTitle_backIv)
    ImageView mLeftIv;
    @Bind(R.id.view_searchTitle_rightIv)
    ImageView mRightIv;
    @Bind(R.id.view_searchTitle_searchEdt)
    EditText mSearchEdt;
    private MerchantRecommondAdapter mAdapter;
    private String storeName;
    /**
     * The last parsed response; its total_rows drives both the pull-up check and refreshUi's
     * choice of pull mode.
     */
    private Info info;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_merchantmore;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "买家查看商家列表";
        mRightIv.setVisibility(View.INVISIBLE);
        mSearchEdt.setHint("搜索商家");
        // A keywords extra pre-fills the search box and places the cursor after the text.
        if (getIntent() != null && getIntent().hasExtra(AppStatic.keywordsKey)) {
            storeName = getIntent().getStringExtra(AppStatic.keywordsKey);
            mSearchEdt.setText(storeName);
            mSearchEdt.setSelection(mSearchEdt.getText().toString().length());
        }
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action reads the term and restarts at page 1; isFastDoubleClick skips
                // rapid repeats, and returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    HideSoftInput(mSearchEdt.getWindowToken());
                    storeName = mSearchEdt.getText().toString();
                    HideSoftInput(mSearchEdt.getWindowToken());
                    if (!UIUtil.isFastDoubleClick()) {
                        pageNum = 1;
                        loadListData();
                    }
                }
                return false;
            }
        });
        initPullToReFresh();
    }

    @Override
    protected View getLoadingTargetView() {
        return lvRefresh;
    }

    @Override
    protected void loadData() {
        // Also serves as the retry action of the server-error view, which requests the current
        // pageNum again.
        loadListData();
    }

    /**
     * 初始化listview下拉刷新组件
     */
    private void initPullToReFresh() {
        // Starts with both pull directions enabled; refreshUi turns off pull-up once a single page
        // holds every row.
        lvRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        lvRefresh.setPullToRefreshOverScrollEnabled(false);
        lvRefresh.setScrollingWhileRefreshingEnabled(false);
        lvRefresh.setOnRefreshListener(onRefreshListener2);
        storeList = new ArrayList<>();
        mAdapter = new MerchantRecommondAdapter(this, storeList);
        mAdapter.setHomeMode(false);
        lvRefresh.setAdapter(mAdapter);
        lvRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is one ahead of the adapter index, so position 0 is ignored and
                // a tap at position 3 opens the store at index 2.
                if (position > 0 && mAdapter.getStore(position - 1) != null) {
                    ShopActivity.inVoke(MerchantMoreActivity.this, mAdapter.getStore(position - 1).getStore_id());
                }
            }
        });
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting to page 1 makes refreshUi clear the old rows before adding the new ones.
            pageNum = 1;
            loadListData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // If there is more data, calling the method loadListData to load
            // more data
            if (info != null && !TextUtils.isEmpty(info.total_rows)
                    && storeList.size() < Integer.parseInt(info.total_rows)) {
                loadListData();
            } else {
                lvRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MerchantMoreActivity.this, R.string.pullToRefre_comm_no_data,
                                Toast.LENGTH_SHORT).show();
                        lvRefresh.onRefreshComplete();
                    }
                }, 500);
            }

        }
    };

    private void loadListData() {
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            ErrorMessageUtils.showErrorToast(this, "网络异常");
        } else {
            // Hides any empty view and shows the progress dialog; both callbacks hide the dialog
            // again.
            toggleShowEmpty(false, null, null);
            showProgressDialog();
            HttpRequester requster = new HttpRequester();
            requster.params.put("store_name", storeName);
            requster.params.put("page", String.valueOf(pageNum));
            requster.params.put("pagesize", String.valueOf(pageSize));
            requster.params.put("is_recommend", "0");
            NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().storeItemsUrl,
                    new NetworkWorker.ICallback() {
                        @Override
                        public void onSuccess(String code, JSONObject result) {
                            hideProgressDialog();
                            try {
                                BaseBean<Info> baseBean = ParserUtils.parseBaseBean(result.toString(), Info.class);
                                info = baseBean.info;
                                // Three outcomes: non-empty items are appended; an empty list
                                // shows the empty view without advancing pageNum; a missing info
                                // or items shows the server-error view.
                                if (info != null && info.items != null) {
                                    if (!info.items.isEmpty()) {
                                        refreshUi(info.items);
                                    } else {
                                        toggleShowEmpty(true, null, null);
                                    }
                                } else {
                                    showServerError();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showServerError();
                                ErrorMessageUtils.showErrorToast(MerchantMoreActivity.this, R.string.Network_error);
                            }

                            if (lvRefresh != null) {
                                lvRefresh.onRefreshComplete();
                            }
                        }

                        @Override
                        public void onFail(int status, String code,
                                           String erroMsg, JSONObject customerObj) {
                            if (lvRefresh != null) {
                                lvRefresh.onRefreshComplete();
                            }
                            hideProgressDialog();
                            showServerError();
                            ErrorMessageUtils.showErrorToast(MerchantMoreActivity.this, erroMsg);
                        }
                    }, requster);
        }
    }


    private void showServerError() {
        // The retry click calls loadData, which requests the same pageNum and search term again.
        toggleShowServerError(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void refreshUi(List<StoreInfo> list) {
        if (lvRefresh != null) {
            // total_rows at or below pageSize means everything fits on one page: 15 rows with
            // pageSize 20 allow pull-down only, while 45 rows keep both directions.
            if (!TextUtils.isEmpty(info.total_rows) && Integer.parseInt(info.total_rows) <= pageSize) {
                lvRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                lvRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
        // On page 1 the previous rows go, whether they came from an earlier search or from before
        // a pull-down.
        if (!storeList.isEmpty() && pageNum == 1) {
            storeList.clear();
        }
        if (pageNum > 1 && !list.isEmpty() && list.size() < 10) {
            // 表示没有更多数据了
        }
        storeList.addAll(list);
        mAdapter.setStoreList(storeList);
        mAdapter.notifyDataSetChanged();
        // After the first page pageNum is 2, so the next pull-up requests page 2.
        pageNum++;
        lvRefresh.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_searchTitle_backIv:
                finish();
                break;
            case R.id.view_searchTitle_rightIv:
                showRightWindow(mRightIv);
                break;
            default:
                break;
        }
    }
}
