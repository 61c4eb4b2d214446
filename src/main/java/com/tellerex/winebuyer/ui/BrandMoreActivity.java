/*
 * Shows a searchable, paged three-column grid of brands, and tapping a brand opens a goods list
 * filtered by that brand. loadData, the search icon, the keyboard search action, pull-down and the
 * error retry all request page 1 through getData. Pull-up requests the next page while fewer items
 * are held than the server's total. getData posts the keyword and page to the brand list URL; a
 * success that carries a total parses the items and hands them to refreshUI, which replaces or
 * appends to mList and updates the single adapter. curPage, total_rows, keywords and mList are the
 * state these paths share.
 */
package com.tellerex.winebuyer.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.app.devInfo.ScreenUtil;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.BrandMoreAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.BrandEntity;
import com.tellerex.winebuyer.model.BrandInfo;
import com.tellerex.winebuyer.model.enums.GoodsAttributeEnums;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 品牌更多
 */

public class BrandMoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.view_searchTitle_searchEdt)
    EditText mSearchEdt;
    @Bind(R.id.view_searchTitle_rightIv)
    ImageView mRightIv;
    @Bind(R.id.brandMore_pullGridView)
    PullToRefreshGridView mPullGridView;

    /**
     * Created on the first successful load in refreshUI and reused afterwards; onItemClick reads
     * items from it.
     */
    private BrandMoreAdapter mBrandsAdapter;
    private GridView mGridView;
    /**
     * Holds the items shown in the grid: page 1 replaces its contents and later pages are
     * appended. Its size is compared with total_rows to decide whether more pages exist.
     */
    private List<BrandInfo> mList = new ArrayList<>();
    /**
     * Sent as brand_name and kept between requests, so later pages stay within the same search.
     */
    private String keywords = "";
    /**
     * Page last requested, sent as the page parameter: reset to 1 for a fresh load, raised by
     * pull-up and moved back one if a later page fails.
     */
    private int curPage = 1;
    /**
     * Total item count as the server returned it; empty until a success with a total arrives, and
     * while it is empty pull-up loads nothing.
     */
    private String total_rows = "";
    /**
     * Items asked for per page; also the limit at or below which pull-up is turned off, since one
     * page then holds everything.
     */
    private int pageSize = 15;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_brandmore;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "买家品牌列表";
        initView();
    }

    @Override
    protected View getLoadingTargetView() {
        return mPullGridView;
    }

    @Override
    protected void loadData() {
        getData(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_searchTitle_backIv:// 返回
                finish();
                break;
            case R.id.view_searchTitle_searchIv:// 搜索
                // A search always restarts from page 1 with the typed text, so old results are
                // replaced rather than appended to.
                keywords = mSearchEdt.getText().toString();
                getData(1);
                break;
            case R.id.view_searchTitle_rightIv:// 菜单
                showRightWindow(mRightIv);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BrandInfo brandInfo = (BrandInfo) mBrandsAdapter.getItem(position);
        if (brandInfo != null) {
            // The filter goes into the intent as a map keyed by the enum names for category and
            // brand.
            Map<String, String> selectAttributeMap = new HashMap<>();
            selectAttributeMap.put(GoodsAttributeEnums.CATEGORY_ID.toString(), brandInfo.getCategory_id());
            selectAttributeMap.put(GoodsAttributeEnums.BRAND_ID.toString(), brandInfo.getBrand_id());
            startActivity(new Intent(BrandMoreActivity.this, GoodListActivity.class)
                    .putExtra("selectAttributeMap", (Serializable) selectAttributeMap));
        }
    }

    private void initView() {
        // Opened from a web page before the main screen has run, the screen size is still unknown.
        if (AppStatic.screenSize == null) {
            AppStatic.screenSize = ScreenUtil.getScreenSize(this);
        }
        findViewById(R.id.view_searchTitle_backIv).setOnClickListener(this);
        findViewById(R.id.view_searchTitle_searchIv).setOnClickListener(this);
        mSearchEdt.setHint("搜索品牌");
        mRightIv.setVisibility(View.INVISIBLE);
        mRightIv.setOnClickListener(this);
        // Both directions are enabled at first; refreshUI narrows this to pull-down only once the
        // total fits in one page.
        mPullGridView.setMode(Mode.BOTH);
        mPullGridView.setPullToRefreshOverScrollEnabled(false);
        mPullGridView.setScrollingWhileRefreshingEnabled(false);
        mPullGridView.setOnRefreshListener(onRefreshListener2);
        mGridView = mPullGridView.getRefreshableView();
        mGridView.setNumColumns(3);
        mGridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.gridview_spacing));
        mGridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.gridview_spacing));
        mGridView.setOnItemClickListener(this);
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; any other action returns false,
                // so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    HideSoftInput(mSearchEdt.getWindowToken());
                    keywords = v.getText().toString();
                    getData(1);
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void getData(final int page) {
        showProgressDialog();
        // Shows the error state at once when no network is available; the request below is still
        // made.
        netFailed(BrandMoreActivity.this);
        // Only page 1 resets curPage; for later pages the pull-up handler has already advanced it,
        // so the page parameter uses curPage either way. Example: pull-up from page 2 sets curPage
        // to 3 and calls getData(3).
        if (page == 1) {
            curPage = 1;
        }
        toggleShowEmpty(false, null, null);
        toggleShowServerError(false, null);

        HttpRequester requester = new HttpRequester();
        requester.params.put("brand_name", keywords);
        requester.params.put("page", String.valueOf(curPage));
        requester.params.put("pagesize", "" + pageSize);

        NetworkWorker.getInstance().request(AppUrls.getInstance().brandItemsUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();

                if (result != null) {
                    try {
                        // A blank total ends the refresh without touching the list; a present one
                        // becomes the total used by pull-up and refreshUI.
                        if (!TextUtils.isEmpty(result.getJSONObject("info").getString("total_rows"))) {
                            total_rows = result.getJSONObject("info").getString("total_rows");
                            BaseBean<BrandEntity> baseBean = ParserUtils.parseBaseBean(result.toString(), BrandEntity.class);
                            List<BrandInfo> brandInfos = baseBean.info.items;
                            refreshUI(brandInfos);
                        } else if (mPullGridView != null) {
                            mPullGridView.onRefreshComplete();
                        }
                    } catch (Exception e) {
                        // Any parse failure, including a missing info object, shows the retryable
                        // error state, ends the refresh and shows a network error toast.
                        e.printStackTrace();
                        showServerError();
                        if (mPullGridView != null) {
                            mPullGridView.onRefreshComplete();
                        }
                        ErrorMessageUtils.showErrorToast(BrandMoreActivity.this, "网络异常");
                    }
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                // A page that failed to load is asked for again on the next pull-up.
                if (page > 1) {
                    // Example: page 3 fails, so curPage goes back to 2 and the next pull-up asks
                    // for 3 again; a failed page 1 leaves curPage at 1.
                    curPage = page - 1;
                }
                showServerError();
                if (mPullGridView != null) {
                    mPullGridView.onRefreshComplete();
                }
                ToastUtils.showToastText(BrandMoreActivity.this, erroMsg);
            }
        }, requester);
    }

    private OnRefreshListener2<GridView> onRefreshListener2 = new OnRefreshListener2<GridView>() {
        // 下拉刷新
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

            getData(1);
        }

        // 上拉加载下一页
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            // Example: with a total of 40 and 30 items held, curPage goes from 2 to 3; with 40
            // held, the no-data branch runs instead.
            if (!total_rows.equals("")
                    && (mList.size() < Integer.parseInt(total_rows))) {
                curPage++;
                getData(curPage);
            } else {
                // After 500 ms a no-more-data toast is shown and the pull-up indicator is closed,
                // leaving the list unchanged.
                mPullGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastResId(BrandMoreActivity.this, R.string.pullToRefre_comm_no_data);
                        mPullGridView.onRefreshComplete();
                    }
                }, 500);
            }
        }
    };

    private void refreshUI(List<BrandInfo> list) {
        if (mPullGridView != null) {
            // Example: a total of 12 with pageSize 15 gives PULL_FROM_START, while a total of 40
            // gives BOTH.
            if (!TextUtils.isEmpty(total_rows) && Integer.parseInt(total_rows) <= pageSize) {
                mPullGridView.setMode(Mode.PULL_FROM_START);
            } else {
                mPullGridView.setMode(Mode.BOTH);
            }
        }
        if (!mList.isEmpty() && curPage == 1) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        // The empty state shows only when nothing is held at all, so an empty later page leaves
        // the existing items on screen.
        if (mList.size() == 0) {
            toggleShowEmpty(true, null, null);
        }
        // The adapter is created once. Item width is screenSize[0] minus two grid spacings, divided
        // among the 3 columns by integer division. Example: (1080 - 2*10) / 3 = 353.
        if (mBrandsAdapter == null) {
            mBrandsAdapter = new BrandMoreAdapter(this,
                    (AppStatic.screenSize[0] - getResources().getDimensionPixelSize(R.dimen.gridview_spacing) * 2) / 3,
                    mList);
            mGridView.setAdapter(mBrandsAdapter);
        } else {
            mBrandsAdapter.notifyDataSetChanged();
        }
        if (mPullGridView != null) {
            mPullGridView.onRefreshComplete();
        }
    }

    /**
     * When the device reports no network, hides the progress dialog and shows the retryable error
     * state; with a network it does nothing.
     */
    private void netFailed(Context ctx) {
        if (!NetWorkUtil.isNetworkAvailable(ctx)) {
            if (mProgressDialog.isShowing()) {
                hideProgressDialog();
            }
            showServerError();
        }
    }

    private void showServerError() {
        // Retry always reloads from page 1, whatever page failed.
        toggleShowServerError(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(1);
            }
        });
    }
}
