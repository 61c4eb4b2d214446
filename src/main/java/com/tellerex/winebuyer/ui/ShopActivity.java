/*
 * Shows one seller's store to a buyer: a header with store details and collect state, a paged
 * product list filtered by product type, a cart badge, and category and contact popups. The store
 * id arrives as the shopId extra and is read once in initData. initView must run before initData,
 * because initData uses the list view that initView takes. Each onResume asks the server again for
 * the store info and page one of the list, handled by refreshHeadViewUI and refreshListUI.
 * curPage, total_rows and mListData share the paging state: pull-down returns to page one, and
 * pull-up loads pages until total_rows items are held.
 */
package com.tellerex.winebuyer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.app.devInfo.ScreenUtil;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.ShopAdapter;
import com.tellerex.winebuyer.adapter.TopCatergoryAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.listener.GoodsListener;
import com.tellerex.winebuyer.model.ProductInfo;
import com.tellerex.winebuyer.model.ShopInfo;
import com.tellerex.winebuyer.model.enums.GoodsAttributeEnums;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ShoppingCartHelper;
import com.tellerex.winebuyer.util.ToastUtils;
import com.tellerex.winebuyer.view.IMPopWidowView;
import com.tellerex.winebuyer.view.ShopHeadView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class description： 零售商店铺
 */
public class ShopActivity extends BaseActivity implements GoodsListener, ShopHeadView.ShopHeadListener {

    @Bind(R.id.backIv)
    ImageView mTtileLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;
    @Bind(R.id.baseTitle_rightIv)
    TextView mTitleRightDots;

    @Bind(R.id.shop_categoryRel)
    RelativeLayout mCategoryRel;
    @Bind(R.id.shop_shopContactRel)
    RelativeLayout mContactRel;
    @Bind(R.id.shop_shopDetailTv)
    TextView mSellerDetailTv;
    @Bind(R.id.shop_pullListView)
    PullToRefreshListView mPullToRefreshListView;
    @Bind(R.id.goodDetail_rightIv)
    ImageView mShopCart;
    @Bind(R.id.detail_cart_total_count)
    TextView mCartNumTv;
    @Bind(R.id.defaultImg)
    ImageView mNoImageView;

    /**
     * The inner ListView of mPullToRefreshListView; the shop header is added to it as a list
     * header, so the header scrolls with the products.
     */
    private ListView mListView;
    /**
     * The backing list, shared with mShopAdaper by reference. refreshListUI clears it for page
     * one, appends later pages to it, and then notifies the adapter.
     */
    private List<ProductInfo> mListData;
    private ShopAdapter mShopAdaper;

    private ProductInfo mProductInfo;
    /**
     * The last store info parsed; it stays null until a good answer arrives, and both the header
     * and the detail click depend on it.
     */
    private ShopInfo mShopInfo;
    /**
     * Filled in place from the store info. The category popup's adapter holds this same list
     * instance, so it is refilled with clear and addAll rather than reassigned.
     */
    private List<ShopInfo.OperationCategoryBean> catgoryInfos;

    private ShopHeadView mShopHeadView;
    private PopupWindow mPopupWindow;
    private int mCartCount = 0;
    private String store_id = "";
    private String type_product = "hot";//商品类型["hot", "", "new", "special_offer"]
    /**
     * curPage is the last page asked for. Pull-up increments it before the request, a failed later
     * page steps it back, and page one or clearData resets it to 1.
     */
    protected int curPage = 1;
    protected int pageSize = 10;
    /**
     * Total item count as text from the last list answer. It stays empty before any answer, and
     * pull-up treats empty as nothing more to load.
     */
    protected String total_rows = "";

    /**
     * Static, so it outlives this instance. refreshHeadViewUI sets it from the store's
     * is_collection flag (1 means true) before asking the header to update its collect state.
     */
    public static boolean shop_collect = false;
    private IMPopWidowView mImPopWidowView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "买家查看卖家店铺";
        initView();
        initData();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        // Only the cart badge is fetched here; the store info and product list are fetched in
        // onResume.
        getCartNum(ShopActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新请求防止购物车改变  状态改变
        getShopInfo(store_id);
        // Always asks for page one of the current type, so returning to the screen drops any later
        // pages that were already loaded.
        getGoodsData(1, type_product);

        if (mShopHeadView != null) {
            // Redraws the collect icon at once, before the fresh store info arrives.
            mShopHeadView.updateCollectState();
        }

    }

    private void initView() {
        //计算屏幕宽高
        if (AppStatic.screenSize == null) {
            // Cached in a static field, so the size is measured only once and then reused;
            // showShopCategory makes its popup one third of this width.
            AppStatic.screenSize = ScreenUtil.getScreenSize(this);
        }

        mTtileLeftTv.setOnClickListener(this);
        mTitleRightDots.setOnClickListener(this);

        mCategoryRel.setOnClickListener(this);
        mContactRel.setOnClickListener(this);
        mSellerDetailTv.setOnClickListener(this);

        mShopCart.setOnClickListener(this);


        //刷新
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        mPullToRefreshListView.setScrollingWhileRefreshingEnabled(false);

        mPullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // Reacts only while the empty-list image is visible. Starting a pull down from the
                // top hides the image, and a RESET state while the image is still visible sets it
                // visible again.
                if (mNoImageView.isShown()) {
                    if (state == PullToRefreshBase.State.PULL_TO_REFRESH && direction == PullToRefreshBase.Mode.PULL_FROM_START) {
                        mNoImageView.setVisibility(View.GONE);
                    }
                    if (state == PullToRefreshBase.State.RESET) {
                        mNoImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mPullToRefreshListView.setOnRefreshListener(onRefreshListener2);
        // Taken here because initData adds the header and adapter to this view, which is why
        // initView must run first.
        mListView = mPullToRefreshListView.getRefreshableView();
        // Built once with wrap-content size and reused for every contact click.
        mImPopWidowView = new IMPopWidowView(this, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initData() {
        // A missing extra leaves store_id empty, and then the category, contact and detail clicks
        // do nothing.
        if (getIntent().getStringExtra("shopId") != null) {
            store_id = getIntent().getStringExtra("shopId");
        }
        mListData = new ArrayList<>();
        catgoryInfos = new ArrayList<>();
        mShopHeadView = new ShopHeadView(this);
        // The header is added before setAdapter, which ListView requires on older platform
        // releases.
        mListView.addHeaderView(mShopHeadView);
        mShopAdaper = new ShopAdapter(this, mListData);
        mListView.setAdapter(mShopAdaper);
    }


    @Override
    @SuppressLint("RtlHardcoded")
    public void onClick(View v) {
        // The base handler runs first for every click, before this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backIv://返回
                finish();
                break;
            case R.id.goodDetail_rightIv://购物车
                startActivity(new Intent(this, MainActivity.class)
                        .putExtra(MainActivity.SELECTED_TAB, MainActivity.CART));
                break;
            case R.id.shop_categoryRel://分类
                //筛选
                if (!store_id.isEmpty()) {
                    // Opens the popup only after the store info has supplied at least one
                    // category.
                    if (!catgoryInfos.isEmpty()) {
                        showShopCategory();
                    }
                }
                break;
            case R.id.shop_shopContactRel://联系卖家
                //打开聊天窗口
                if (!store_id.isEmpty()) {
                    // Placed at the bottom-right of the window that holds mCategoryRel, raised by
                    // the btn_height dimension.
                    mImPopWidowView.show(mCategoryRel, store_id, Gravity.BOTTOM | Gravity.RIGHT,
                            0, getResources().getDimensionPixelSize(R.dimen.btn_height));
                }
                break;
            case R.id.shop_shopDetailTv://店铺详情
                //打开详情
                if (!store_id.isEmpty()) {
                    // Needs store info with a non-empty intro URL; without one the click is
                    // ignored.
                    if (mShopInfo != null && !TextUtils.isEmpty(mShopInfo.getIntro_url())) {
                        startActivity(new Intent(this, JSBrigeWebViewActivity.class)
                                .putExtra("url", mShopInfo.getIntro_url()));
                    }
                }
                break;
            case R.id.baseTitle_rightIv://右上角按钮事件
                showRightWindow(mTitleRightDots);
                break;
        }
    }

    /**
     * 更新商品列表
     */
    @Override
    public void changeData(int type) {
        changeShopData(type);
    }

    /**
     * Maps the tab position to the type parameter: 0 is hot, 1 is an empty string, 2 is new and 3
     * is special_offer. Any other position keeps the current type but still clears the view and
     * reloads page one.
     */
    private void changeShopData(int position) {
        switch (position) {
            case 0:
                type_product = "hot";
                break;
            case 1:
                type_product = "";
                break;
            case 2:
                type_product = "new";
                break;
            case 3:
                type_product = "special_offer";
                break;
        }
        clearData();
        getGoodsData(1, type_product);
    }

    /**
     * 获取店铺信息
     *
     * @param store_id
     */
    private void getShopInfo(String store_id) {
        showProgressDialog();
        HttpRequester request = new HttpRequester();
        // The request carries only store_id, and an empty id is still sent.
        request.params.put("store_id", store_id);
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().storeHomeUrl,
                new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject response) {
                        hideProgressDialog();
                        // Success goes to refreshHeadViewUI, which also refills the category list
                        // used by the category popup.
                        refreshHeadViewUI(response);
                    }

                    @Override
                    public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                        hideProgressDialog();
                        ToastUtils.showToastText(ShopActivity.this, erroMsg);
                    }
                }, request);
    }

    /**
     * 获取商品列表
     *
     * @param page
     * @param productType 商品类型 热销/新品/特价
     */
    private void getGoodsData(int page, String productType) {
        showProgressDialog();
        // netFailed only shows the offline state; the request below is still sent either way.
        netFailed(ShopActivity.this);
        // Only page 1 resets curPage here; for later pages the caller has already incremented it.
        if (page == 1)
            this.curPage = 1;
        HttpRequester request = new HttpRequester();
        request.params.put("page", String.valueOf(page));
        request.params.put("pagesize", "" + this.pageSize);
        request.params.put("store_id", store_id);
        // An empty productType is still sent as the type parameter.
        request.params.put("type", productType);
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().productUrl,
                new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject response) {
                        hideProgressDialog();
                        refreshListUI(response);
                    }

                    @Override
                    public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                        hideProgressDialog();
                        ToastUtils.showToastText(ShopActivity.this, erroMsg);
                        // A page that failed to load is asked for again on the next pull-up.
                        if (page > 1) {
                            ShopActivity.this.curPage = page - 1;
                        }
                        if (mPullToRefreshListView != null) {
                            // Ends the pull animation so that the list can be pulled again.
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }
                }, request);
    }

    /**
     * 下拉刷新监听
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resets curPage and the empty-state views. The old rows stay until refreshListUI
            // clears them for page one.
            clearData();
            getGoodsData(1, type_product);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Example with pageSize 10 and total_rows "25": after pages 1 and 2, mListData holds
            // 20, which is below 25, so curPage goes to 3. After page 3 it holds 25, and the next
            // pull shows the no-data toast. An empty total_rows is handled the same way as a full
            // list.
            if (total_rows.equals("") || mListData.size() >= Integer.parseInt(total_rows)) {
                // Run 500 ms later rather than at once; the pull ends only when this runnable
                // calls onRefreshComplete.
                mPullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastResId(ShopActivity.this, R.string.pullToRefre_comm_no_data);
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, 500);
            } else {
                // Incremented before the request; the failure path in getGoodsData steps it back.
                curPage++;
                getGoodsData(curPage, type_product);
            }
        }
    };


    /**
     * 刷新详情信息
     *
     * @param response
     */
    private void refreshHeadViewUI(JSONObject response) {
        try {
            // A response without an info object throws here and is caught below. The rest of the
            // method is then skipped, so the header keeps the previous store info.
            if (response != null && !TextUtils.isEmpty(response.getJSONObject("info").toString())) {
                BaseBean<ShopInfo> base = ParserUtils.parseBaseBean(response.toString(), ShopInfo.class);
                mShopInfo = base.info;
            }

            if (mShopInfo != null) {
                if (mShopInfo.getStore_name() != null) {
                    mTitleMiddleTv.setText(mShopInfo.getStore_name());
                }
                mShopHeadView.bindShopInfo(mShopInfo, true);
                if (mShopInfo.getIs_collection() == 1) {
                    shop_collect = true;
                } else {
                    shop_collect = false;
                }
                mShopHeadView.updateCollectState();

                // A null category list keeps the previous categories.
                if (mShopInfo.getOperation_category() != null) {
                    catgoryInfos.clear();
                    catgoryInfos.addAll(mShopInfo.getOperation_category());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新列表信息
     *
     * @param response
     */
    private void refreshListUI(JSONObject response) {
        // An answer shows the list again after netFailed hid it.
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        mNoImageView.setVisibility(View.GONE);
        // Page one replaces the list; later pages append to it.
        if (curPage == 1) {
            if (!mListData.isEmpty()) {
                mListData.clear();
            }
        }
        if (response != null) {
            try {
                // total_rows changes only when the answer carries a non-empty value. A missing key
                // throws, so the catch path runs and no items are added.
                if (!TextUtils.isEmpty(response.getJSONObject("info").getString("total_rows"))) {
                    total_rows = response.getJSONObject("info").getString("total_rows");
                }
                BaseBean<ProductInfo> base = ParserUtils.parseBaseBean(response.toString(), ProductInfo.class);
                mProductInfo = base.info;

                if (mPullToRefreshListView != null) {
                    //只有一页时只允许下拉刷新
                    if (!TextUtils.isEmpty(total_rows) && Integer.parseInt(total_rows) <= pageSize) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }

                // An empty page shows the empty-list image, even when earlier pages are already in
                // the list.
                if (mProductInfo != null && !mProductInfo.getItems().isEmpty()) {
                    mListData.addAll(mProductInfo.getItems());
                } else {
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                    mNoImageView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                //加载完毕
                if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }
        }
        // The adapter is notified on every path, including failure, because page one may have just
        // been cleared.
        mShopAdaper.notifyDataSetChanged();
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * 得到购物车数目
     */
    private void getCartNum(final Context context) {
        // 得到购物车总数目
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().cartNumUrl,
                new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject response) {
                        try {
                            if (response != null) {
                                if (response.has("info") && !response.isNull("info")) {
                                    // The server count, read from info as a string, replaces the
                                    // helper's total. A non-numeric value throws and leaves the
                                    // badge unchanged.
                                    ShoppingCartHelper.getInstance(context).setCountTotal(Integer.valueOf(response.getString("info")));
                                    mCartCount = ShoppingCartHelper.getInstance(context).getCountTotal();
                                    // Example: 0 hides the badge, 42 shows "42" and 120 shows
                                    // "99+".
                                    mCartNumTv.setVisibility(mCartCount > 0 ? View.VISIBLE : View.GONE);
                                    mCartNumTv.setText(mCartCount > 99 ? "99+"
                                            : Integer.toString(mCartCount));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {

                    }
                }, new HttpRequester());
    }

    @SuppressLint("RtlHardcoded")
    private void showShopCategory() {
        // The popup is built once and reused; its adapter holds catgoryInfos, which
        // refreshHeadViewUI refills in place.
        if (mPopupWindow == null) {
            View cView = View.inflate(ShopActivity.this, R.layout.dialog_shop_category, null);

            ListView categoryLv = (ListView) cView.findViewById(R.id.dialog_shop_categoryLv);

            RelativeLayout.LayoutParams catgoryLP = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            catgoryLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.all_margin);
            categoryLv.setLayoutParams(catgoryLP);
            final TopCatergoryAdapter catergoryAdapter = new TopCatergoryAdapter(this, catgoryInfos);
            categoryLv.setAdapter(catergoryAdapter);
            //分类
            categoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        Map<String, String> selectAttributeMap = new HashMap<>();
                        // The tapped position indexes catgoryInfos directly, and the category id
                        // and store id go to GoodListActivity as a map.
                        selectAttributeMap.put(GoodsAttributeEnums.CATEGORY_ID.toString(), catgoryInfos.get(position).getCategory_id());
                        selectAttributeMap.put(GoodsAttributeEnums.STOREID.toString(), store_id);

                        Intent intent = new Intent(ShopActivity.this, GoodListActivity.class);
                        // HashMap is Serializable, so this cast holds and the map travels as a
                        // serializable extra.
                        intent.putExtra("selectAttributeMap", (Serializable) selectAttributeMap);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The width is a third of screenSize[0], which initView fills before any click can
            // reach this point.
            mPopupWindow = new PopupWindow(cView, AppStatic.screenSize[0] / 3,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setOutsideTouchable(true);// 设置能够接受点击外部
            // A background is set so that outside touches can dismiss the popup, which PopupWindow
            // needs on older platform releases.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setTouchable(true); // 设置popupwindow可点击
            mPopupWindow.setFocusable(true); // 获取焦点
            // Shown at the bottom-left of the window that holds mCategoryRel and raised by
            // btn_height, opposite the contact popup on the right.
            mPopupWindow.showAtLocation(mCategoryRel, Gravity.BOTTOM | Gravity.LEFT,
                    0, getResources().getDimensionPixelSize(R.dimen.btn_height));
        } else {
            mPopupWindow.showAtLocation(mCategoryRel, Gravity.BOTTOM | Gravity.LEFT, 0,
                    getResources().getDimensionPixelSize(R.dimen.btn_height));
        }
    }

    /**
     * 添加购物车
     */
    @Override
    public void onAddtoCart(final String qty, String product_id) {
        showProgressDialog();
        final HttpRequester request = new HttpRequester();
        request.params.put("qty", qty);
        request.params.put("store_product_id", product_id);

        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().addToCartUrl,
                new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject response) {
                        try {
                            hideProgressDialog();
                            ToastUtils.showToastText(ShopActivity.this, "添加成功");
                            // The local count is raised first, and then getCartNum overwrites it
                            // with the server total and redraws the badge. A non-numeric qty
                            // throws before the refetch.
                            ShoppingCartHelper.getInstance(ShopActivity.this).addCount(Integer.parseInt(qty));
                            getCartNum(ShopActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                        hideProgressDialog();
                        ToastUtils.showToastText(ShopActivity.this, erroMsg);
                    }
                }, request);
        // The analytics event is sent as soon as the request is queued, whatever its result.
        MobclickAgent.onEvent(ShopActivity.this, "cart_02");
    }

    /**
     * Launches the store screen; the shopId extra becomes store_id in initData.
     */
    public static void inVoke(Context context, String shopId) {
        context.startActivity(new Intent(context, ShopActivity.class)
                .putExtra("shopId", shopId));
    }

    /**
     * description：清空上次的数据
     */
    private void clearData() {
        // Returns the screen to its loading state before page one is asked for again.
        // mProgressDialog is used directly here, so it must be non-null.
        curPage = 1;
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
        mNoImageView.setVisibility(View.GONE);
        if (mProgressDialog.isShowing()) {
            hideProgressDialog();
        }
    }

    /**
     * 网络异常：无网络或连不上服务器，功能：显示错误信息
     */
    public void netFailed(Context context) {
        // Only checks whether a network is available. When offline it swaps the list for the error
        // image, and refreshListUI undoes this when an answer arrives.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            ErrorMessageUtils.showErrorToast(context, "网络异常");
            mPullToRefreshListView.setVisibility(View.GONE);
            mNoImageView.setVisibility(View.VISIBLE);
            mNoImageView.setImageResource(R.drawable.ic_common_default_error);
            if (mProgressDialog.isShowing()) {
                hideProgressDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Both popups are dismissed before the activity goes away, because a window still showing
        // at destroy is reported as leaked.
        if (mImPopWidowView != null && mImPopWidowView.isShowing()) {
            mImPopWidowView.dismiss();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

}
