/*
 * Shows the user's saved favourites in one pull-to-refresh list that switches between a goods tab
 * (type 0) and a shops tab (type 1). getData asks the server for one page of ten for the current
 * tab. Its callback parses the reply into ProductInfo or StoreInfo and passes the items to
 * refreshGoodsUI or refreshShopsUI, which replace the list on page 1 and append on later pages.
 * Tab clicks, pull-down and a removed favourite all call restore() and then getData(1), while
 * pull-up moves curPage forward until the list size reaches total_rows. Adapter rows call back
 * through CollectListener to remove a favourite, open a shop, add to the cart or open the bottom
 * menu.
 */
package com.tellerex.winebuyer.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.DialogUtil;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.CollectGoodsAdapter;
import com.tellerex.winebuyer.adapter.CollectShopAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.listener.CollectListener;
import com.tellerex.winebuyer.model.ProductInfo;
import com.tellerex.winebuyer.model.StoreInfo;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ShoppingCartHelper;
import com.tellerex.winebuyer.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的收藏.
 *
 */
@SuppressWarnings("deprecation")
public class CollectActivity extends BaseActivity implements CollectListener {

    @Bind(R.id.baseTitle_leftTv)
    TextView mTittleLeft;
    @Bind(R.id.baseTitle_milddleTv)
    TextView mTittleMiddle;
    @Bind(R.id.goodsTv)
    TextView mGoodsTv;
    @Bind(R.id.lineGoodsTv)
    TextView mGoodsLine;
    @Bind(R.id.shopsTv)
    TextView mShopsTv;
    @Bind(R.id.lineshopsTv)
    TextView mShopsLine;
    @Bind(R.id.listView)
    PullToRefreshListView mLv;

    /**
     * Selects the tab: 0 for goods, any other value for shops. It is read from the "type" intent
     * extra and changed by tab clicks, and getData checks it against the value captured at send
     * time.
     */
    private int type = 0;
    /**
     * Last page requested. getData(1) and restore reset it to 1, pull-up increments it, and a
     * failed later page steps it back.
     */
    private int curPage = 1;
    /**
     * Total count taken as text from the last reply's info object. While it is still empty,
     * pull-up treats the list as complete.
     */
    private String total_rows = "";
    /**
     * Bottom menu, built on first use and then reused.
     */
    private Dialog mDialog;
    /**
     * Backing rows for the goods tab, passed to the goods adapter when that adapter is created.
     * Page 1 clears it, and later pages append to it.
     */
    private List<ProductInfo> mGoodListData = new ArrayList<ProductInfo>();
    private List<StoreInfo> mStoreListData = new ArrayList<StoreInfo>();
    private ProductInfo mProductInfo;
    private CollectGoodsAdapter mGoodsAdapter;
    private CollectShopAdapter mShopAdapter;
    private StoreInfo mStoreInfo;
    /**
     * Endpoint of the last list request, chosen in getData from type.
     */
    private String urlString = "";
    /**
     * Row index last passed to moreMenu, which the bottom-menu buttons act on; it stays -1 until a
     * menu has been opened.
     */
    private int curPosition = -1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_collect;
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
        getData(1);
    }

    /**
     * Without intent extras, type stays 0 and changeColor is not called here.
     */
    private void initView() {
        mPageName = "收藏";
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
            if (type == 0) {
                changeColor(R.id.goodsRel);
            } else {
                changeColor(R.id.shopsRel);
            }
        }

        mTittleLeft.setOnClickListener(this);
        mTittleMiddle.setText(R.string.usercenter_mycolect);
        findViewById(R.id.goodsRel).setOnClickListener(this);
        findViewById(R.id.shopsRel).setOnClickListener(this);

        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page;
        // both are handled by onRefreshListener2.
        mLv.setMode(PullToRefreshBase.Mode.BOTH);
        mLv.setPullToRefreshOverScrollEnabled(false);
        // 刷新时不能滚动，可再设置为true
        mLv.setScrollingWhileRefreshingEnabled(false);
        mLv.setOnRefreshListener(onRefreshListener2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // For either tab, type is set before restore and getData so that the request uses the
            // new tab's URL. Nulling the adapter makes the next refresh*UI call build a fresh
            // adapter and set it on the list in place of the other tab's adapter.
            case R.id.goodsRel:
                changeColor(R.id.goodsRel);
                toggleShowEmpty(false, null, null);
                type = 0;
                restore();
                mGoodsAdapter = null;
                getData(1);
                break;
            case R.id.shopsRel:
                toggleShowEmpty(false, null, null);
                changeColor(R.id.shopsRel);
                type = 1;
                restore();
                mShopAdapter = null;
                getData(1);
                break;
            case R.id.baseTitle_leftTv:
                finish();
                break;
        }
    }

    private void getData(final int page) {
        // netFailed only hides the spinner and shows the error view when offline. The request
        // below is sent either way.
        showProgressDialog();
        netFailed(CollectActivity.this);

        // Only page 1 resets curPage; for later pages the caller has already set it.
        if (page == 1) {
            curPage = 1;
        }

        HttpRequester requester = new HttpRequester();
        requester.params.put("page", String.valueOf(page));
        requester.params.put("pagesize", "10");

        // 0商品，1店铺
        final int sentType = type;
        // sentType records which tab this request belongs to, so both callbacks can drop a reply
        // once the user has switched tabs.
        if (type == 0) {
            urlString = AppUrls.getInstance().wishProductUrl;
        } else {
            urlString = AppUrls.getInstance().storeWishUrl;
        }

        NetworkWorker.getInstance().sendRequest(urlString, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                // A late answer for the tab the user has left is dropped.
                if (sentType != type) {
                    return;
                }
                hideProgressDialog();

                try {
                    // total_rows is overwritten only when the reply carries a non-empty value. A
                    // missing "info" or "total_rows" makes getJSONObject or getString throw a
                    // JSONException, which the catch below handles.
                    if (result != null && !TextUtils.isEmpty(result.getJSONObject("info")
                            .getString("total_rows"))) {
                        total_rows = result.getJSONObject("info").getString("total_rows");
                    }

                    if (result != null && !TextUtils.isEmpty(result.getJSONObject("info")
                            .toString())) {
                        if (type == 0) {

                            // The page's rows come from getItems() of the parsed info object.
                            BaseBean<ProductInfo> baseBean = ParserUtils.parseBean(result.toString(),
                                    ProductInfo.class);
                            mProductInfo = baseBean.info;
                            refreshGoodsUI(mProductInfo.getItems());
                        }

                        if (type == 1) {
                            BaseBean<StoreInfo> baseBean = ParserUtils.parseBean(result.toString(),
                                    StoreInfo.class);
                            mStoreInfo = baseBean.info;
                            refreshShopsUI(mStoreInfo.getItems());
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing or refreshing the list ends the pull
                    // animation, shows the server-error view with a retry, and shows a
                    // network-error toast. The spinner has already been hidden at this point.
                    e.printStackTrace();
                    if (mLv != null) {
                        mLv.onRefreshComplete();
                    }

                    showServerError();
                    ErrorMessageUtils.showErrorToast(CollectActivity.this, R.string.Network_error);
                }
            }

            @Override
            public void onFail(final int status, String code, String erroMsg,
                               JSONObject customerObj) {
                if (sentType != type) {
                    return;
                }
                hideProgressDialog();
                // A page that failed to load is asked for again on the next pull-up.
                if (page > 1) {
                    // For example, if a pull-up asking for page 3 fails, curPage goes back to 2,
                    // and the next pull-up increments it to 3 again.
                    curPage = page - 1;
                }
                if (mLv != null) {
                    mLv.onRefreshComplete();
                }

                showServerError();
                ErrorMessageUtils.showErrorToast(CollectActivity.this, erroMsg);
            }
        }, requester);
    }

    private void refreshGoodsUI(List<ProductInfo> list) {
        // Clearing only when curPage is 1 makes page 1 replace the rows and later pages append to
        // them. For example, 10 rows plus a second page of 4 gives 14.
        if (!mGoodListData.isEmpty() && curPage == 1) {
            mGoodListData.clear();
        }
        if (list != null && !list.isEmpty()) {
            mGoodListData.addAll(list);
        }

        // The empty view is turned on here but never turned off here; restore and the tab clicks
        // hide it.
        if (mGoodListData.size() == 0) {
            toggleShowEmpty(true, null, null);
        }

        // The adapter is null on first load and after a tab switch; otherwise the existing adapter
        // is told that the list changed.
        if (mGoodsAdapter == null) {
            mGoodsAdapter = new CollectGoodsAdapter(this, mGoodListData);
            mLv.setAdapter(mGoodsAdapter);
        } else {
            mGoodsAdapter.notifyDataSetChanged();
        }

        if (mLv != null) {
            mLv.onRefreshComplete();
        }
    }

    private void refreshShopsUI(List<StoreInfo> list) {
        // Same replace-or-append rules as refreshGoodsUI, applied to the shop rows and the shop
        // adapter.
        if (!mStoreListData.isEmpty() && curPage == 1) {
            mStoreListData.clear();
        }

        if (list != null && !list.isEmpty()) {
            mStoreListData.addAll(list);
        }

        if (mStoreListData.size() == 0) {
            toggleShowEmpty(true, null, null);
        }

        if (mShopAdapter == null) {
            mShopAdapter = new CollectShopAdapter(this, mStoreListData);
            mLv.setAdapter(mShopAdapter);
        } else {
            mShopAdapter.notifyDataSetChanged();
        }

        if (mLv != null) {
            mLv.onRefreshComplete();
        }
    }

    /**
     * 修改font颜色.
     */
    private void changeColor(int id) {
        // Both labels are first reset to black_333333 and both underlines hidden. The tab matching
        // id is then highlighted, and any id other than goodsRel highlights the shops tab.
        mGoodsTv.setTextColor(getResources().getColor(R.color.black_333333));
        mShopsTv.setTextColor(getResources().getColor(R.color.black_333333));

        mGoodsLine.setVisibility(View.GONE);
        mShopsLine.setVisibility(View.GONE);

        if (id == R.id.goodsRel) {
            mGoodsTv.setTextColor(getResources().getColor(R.color.comm_green));
            mGoodsLine.setVisibility(View.VISIBLE);
            mGoodsLine.setTextColor(getResources().getColor(R.color.comm_green));
        } else {
            mShopsTv.setTextColor(getResources().getColor(R.color.comm_green));
            mShopsLine.setVisibility(View.VISIBLE);
            mShopsLine.setTextColor(getResources().getColor(R.color.comm_green));
        }
    }

    @Override
    public void cancelCollect(int position, int type) {
        // Here type is the caller's argument, not the field: 0 removes a product, and any other
        // value removes a shop.
        if (type == 0) {
            cancleGood(position);
        } else {
            cancelShop(position);
        }
    }

    @Override
    public void enterShop(int position, int type) {
        // A goods row opens the shop that sells the product, using getStore_product_store_id; a
        // shop row opens by that shop's getEntity_id.
        if (type == 0) {
            ShopActivity.inVoke(this, mGoodListData.get(position).getStore_product_store_id());
        } else {
            ShopActivity.inVoke(this, mStoreListData.get(position).getEntity_id());
        }
    }

    @Override
    public void addCart(int position) {
        // Always adds from the goods list, using the row's product entity id.
        addToCart(mGoodListData.get(position).getStore_product_entity_id());
    }

    @Override
    public void moreMenu(int position) {
        // Saves the row for the bottom-menu buttons, which pass type 0 and so act on goods rows.
        curPosition = position;
        showBottomDialog();
    }

    private void addToCart(String store_product_id) {
        // Adds one unit of the product. On success the shared cart count goes up by one; on
        // failure the server message is shown.
        showProgressDialog();
        HttpRequester requester = new HttpRequester();
        requester.params.put("qty", "1");
        requester.params.put("store_product_id", store_product_id);

        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().addToCartUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();

                ToastUtils.showToastText(CollectActivity.this, "添加成功");
                ShoppingCartHelper.getInstance(CollectActivity.this).incrementCount();
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                ToastUtils.showToastText(CollectActivity.this, erroMsg);
            }
        }, requester);
        // The analytics event is recorded on every call, whether or not the add succeeds.
        MobclickAgent.onEvent(this, "cart_05");
    }

    private void cancleGood(int position) {
        // No spinner is shown here. On success the list is rebuilt from page 1; on failure only a
        // toast is shown and the rows stay as they are.
        HttpRequester requester = new HttpRequester();
        requester.params.put("store_product_id", mGoodListData.get(position).getStore_product_entity_id());

        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().removeWishProductUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                restore();
                getData(1);
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                ToastUtils.showToastText(CollectActivity.this, erroMsg);
            }
        }, requester);
    }

    private void cancelShop(int position) {
        // Works like cancleGood, but sends the shop's entity id as store_id to the shop-removal
        // endpoint.
        HttpRequester requester = new HttpRequester();
        requester.params.put("store_id", mStoreListData.get(position).getEntity_id());

        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().removeStoreWishUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                restore();
                getData(1);
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                ToastUtils.showToastText(CollectActivity.this, erroMsg);
            }
        }, requester);
    }

    private void showBottomDialog() {
        // The dialog is built once. Its listeners read curPosition when clicked, so the reused
        // dialog always acts on the row that opened it most recently.
        if (mDialog == null) {
            View cView = View.inflate(this, R.layout.dialog_collectgood, null);

            cView.findViewById(R.id.dialog_collectGood_cancelCollectTv)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            cancelCollect(curPosition, 0);
                            mDialog.dismiss();
                        }
                    });
            cView.findViewById(R.id.dialog_collectGood_enterShopTv).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            enterShop(curPosition, 0);
                            mDialog.dismiss();
                        }
                    });
            cView.findViewById(R.id.dialog_collectGood_cancelTv).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
            // The dialog height is a quarter of AppStatic.screenSize[1].
            mDialog = DialogUtil.createDialog(this, cView, AppStatic.screenSize[1] / 4);
            mDialog.show();
        } else {
            mDialog.show();
        }
    }

    private void restore() {

        // The lists are not cleared here; the page-1 reply that follows clears them in refresh*UI.
        this.curPage = 1;

        if (mProgressDialog.isShowing()) {
            hideProgressDialog();
        }

        /* 初始化视图显示 */
        toggleShowEmpty(false, null, null);
        toggleShowServerError(false, null);
    }

    private void showServerError() {
        // Retry calls getData(1) without restore; getData itself resets curPage for page 1.
        toggleShowServerError(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(1);
            }
        });
    }

    /**
     * 网络连接失败
     */
    private void netFailed(Context ctx) {
        // Acts only when NetWorkUtil reports no network.
        if (!NetWorkUtil.isNetworkAvailable(ctx)) {
            if (mProgressDialog.isShowing()) {
                hideProgressDialog();
            }

            showServerError();
        }
    }

    /**
     * 刷新回调.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        // Pull-down resets paging and the status views, then reloads page 1 of the current tab.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            restore();
            getData(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Compares the rows loaded for the current tab with total_rows. For example, with
            // total 23 and 20 loaded, curPage goes from 2 to 3 and page 3 is requested; once 23
            // are loaded, no request is made.
            int size = 0;

            if (type == 0) {
                size = mGoodListData.size();
            } else {
                size = mStoreListData.size();
            }

            if (total_rows.equals("") || size >= Integer.parseInt(total_rows)) {
                // With nothing left to load, a no-more-data toast is shown and the pull is ended
                // after a 500 ms delay.
                mLv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastResId(CollectActivity.this,
                                R.string.pullToRefre_comm_no_data);
                        mLv.onRefreshComplete();
                    }
                }, 500);
            } else {
                curPage++;
                getData(curPage);
            }
        }
    };

}
