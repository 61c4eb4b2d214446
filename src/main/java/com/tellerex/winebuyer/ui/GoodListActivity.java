/*
 * Shows a searchable, sortable product list with paged pull-to-refresh loading and a side drawer
 * that filters by category, brand and category attributes. Click handlers, the search box and the
 * drawer write the query state held in fields (keywords, price bounds, order, order_type,
 * selectAttributeMap) and then call getData(1), which sends that state to the product endpoint.
 * Its success callback hands the items to refreshUI, which replaces or appends mListData depending
 * on curPage. The first opening of the drawer loads the category tree into mAttributeList, and
 * getAttribute turns that tree plus selectAttributeMap into display groups. onAttributeClick edits
 * the map, and the edit reaches the server only when the OK button reloads the list.
 */
package com.tellerex.winebuyer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetWorkUtil;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ParserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.FilterGoodsAdapter;
import com.tellerex.winebuyer.adapter.GoodListAdapter;
import com.tellerex.winebuyer.adapter.WrapperExpandableListAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.listener.GoodsListener;
import com.tellerex.winebuyer.model.AttributesInfo;
import com.tellerex.winebuyer.model.BrandInfo;
import com.tellerex.winebuyer.model.CategoryInfo;
import com.tellerex.winebuyer.model.FilterAttributeBean;
import com.tellerex.winebuyer.model.FilterCategoryBean;
import com.tellerex.winebuyer.model.ProductInfo;
import com.tellerex.winebuyer.model.ValuesInfo;
import com.tellerex.winebuyer.model.enums.GoodsAttributeEnums;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ShoppingCartHelper;
import com.tellerex.winebuyer.util.ToastUtils;
import com.tellerex.winebuyer.view.FloatingGroupExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 商品列表
 */
public class GoodListActivity extends BaseActivity implements FilterGoodsAdapter.FilterGoodsListener,GoodsListener {
    /**
     * 搜索框
     */
    @Bind(R.id.view_searchTitle_rightIv)
    ImageView mRightIv;
    @Bind(R.id.view_searchTitle_searchEdt)
    EditText mSearchEdt;
    @Bind(R.id.goodList_orderingTv)
    TextView mOrderingTv;
    @Bind(R.id.goodList_priceTv)
    TextView mPriceTv;
    @Bind(R.id.goodList_listView)
    PullToRefreshListView mLv;
    /**
     * Created on the first refreshUI call and reused afterwards, so it is null until a first
     * result arrives.
     */
    private GoodListAdapter mGoodListAdapter;

    /*********************** 筛选 **************************/
    @Bind(R.id.goods_list_drawerLayout)
    DrawerLayout goodsListDrewerLayout;
    @Bind(R.id.filter_attribute_drawerRl)
    RelativeLayout filterAttributeDrawerRl;
    @Bind(R.id.goods_filter_attributeElv)
    FloatingGroupExpandableListView mReExpanableListView;
    @Bind(R.id.filter_okBtn)
    TextView filterOkBtn;
    @Bind(R.id.filter_resetBtn)
    TextView filterResetBtn;
    @Bind(R.id.filter_startPriceEdt)
    EditText mStartPriceEdt;
    @Bind(R.id.filter_endPriceEdt)
    EditText mEndPriceEdt;
    @Bind(R.id.filter_attribute_titleLeftIv)
    ImageView filterAttributeTitleIv;

    /*************************参数部分******************************************/
    /**
     * 关键字
     */
    private String keywords = "";
    /**
     * 最高价
     */
    private String max_price = "";
    /**
     * 最低价
     */
    private String min_price = "";
    /**
     * 排序
     */
    private String order = "sell_num";
    /**
     * 排序类型 asc or desc
     */
    private String order_type = "desc";
    /**
     * 页大小
     */
    private int pageSize = 10;
    /**
     * 降序
     */
    private boolean isDesc_update = true;
    /**
     * 降序
     */
    private boolean isDesc_price = true;
    /*************************参数部分******************************************/


    private Drawable mAscDrawable; // 升序图标
    private Drawable mDescDrawable;  // 降序图标
    /**
     * 页码
     */
    protected int curPage = 1;

    /**
     * 总记录数
     */
    protected String total_rows = "";

    /**
     * 当前列表数据
     */
    private List<ProductInfo> mListData = new ArrayList<>();
    private static final int Fliter = 5;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_goodlist;
    }

    /**
     * The order matters. initView registers the listeners, initData builds the filter adapters,
     * and getExtras runs last so that an incoming keyword and selection map land on views and
     * fields that already exist.
     */
    @Override
    protected void initViewsAndEvents() {
        mPageName = "买家商品列表";
        initView();
        initData();
        getExtras(getIntent());
    }

    /**
     * Loads the first page with whatever the query fields hold at that moment. On a fresh start
     * that is the defaults plus anything getExtras copied from the intent.
     */
    @Override
    protected void loadData() {
        getData(1);
    }

    @Override
    protected View getLoadingTargetView() {
        return mLv;
    }

    private void initView() {
        // BOTH enables pull-down refresh and pull-up paging. refreshUI narrows this to pull-down
        // only when the total fits on one page.
        mLv.setMode(PullToRefreshBase.Mode.BOTH);
        mLv.setPullToRefreshOverScrollEnabled(false);
        mLv.setScrollingWhileRefreshingEnabled(false);
        mLv.setOnRefreshListener(onRefreshListener2);
        // INVISIBLE hides the icon but keeps its space in the title layout.
        mRightIv.setVisibility(View.INVISIBLE);
        mRightIv.setOnClickListener(this);
        // Back, search, both sort tabs and the filter tab all go to onClick below.
        findViewById(R.id.view_searchTitle_backIv).setOnClickListener(this);
        findViewById(R.id.view_searchTitle_searchIv).setOnClickListener(this);
        findViewById(R.id.goodList_orderingLayout).setOnClickListener(this);
        findViewById(R.id.goodList_priceLayout).setOnClickListener(this);
        findViewById(R.id.goodList_fliterLayout).setOnClickListener(this);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The wrapped list counts a refresh header row before the products, so a tap on
                // the first product arrives as position 1 and maps to adapter index 0. The null
                // check covers positions for which the adapter has no product.
                ProductInfo pInfo = mGoodListAdapter.getProduct(position - 1);
                if (pInfo != null) {
                    GoodDetailActivity.inVoke(GoodListActivity.this, pInfo.getStore_product_store_id(), pInfo.getStore_product_entity_id());
                }
            }
        });
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled. The text becomes the keyword,
                // restore resets paging and hides the empty or error view, and page 1 is loaded.
                // Returning false for other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    HideSoftInput(mSearchEdt.getWindowToken());
                    keywords = mSearchEdt.getText().toString();
                    restore();
                    getData(1);
                    handled = true;
                }
                return handled;
            }
        });
        filterOkBtn.setOnClickListener(this);
        filterResetBtn.setOnClickListener(this);
        filterAttributeTitleIv.setOnClickListener(this);

        mReExpanableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent,
                                        View v, int groupPosition, long id) {
                // Consuming every group click stops groups from collapsing, so the groups that
                // getAttribute expands stay open.
                return true;
            }
        });
        goodsListDrewerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The category tree is fetched with parent id "0" only while mAttributeList is
                // null or empty, so it is loaded once and reused on later openings. A failed fetch
                // leaves the list empty, and the next opening tries again.
                if (mAttributeList == null || mAttributeList.isEmpty()) {
                    getAttributeData("0");
                }

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        /**
         * 处理悬浮视图变色问题
         */
        mReExpanableListView.setOnScrollFloatingGroupListener(new FloatingGroupExpandableListView.OnScrollFloatingGroupListener() {
            @Override
            public void onScrollFloatingGroup(View floatingGroupView, int scrollY) {
                // alpha is how far the floating header has scrolled up, as a fraction of its
                // height, and each channel moves linearly from its first value toward its second.
                // At scrollY 0, alpha 0 gives (82, 183, 90). At scrollY equal to minus the height,
                // alpha 1 gives (175, 237, 260), and Math.min caps blue at 255. Halfway gives
                // (128, 210, 175).
                float alpha = (float) -scrollY / floatingGroupView.getHeight();
                int r = (int) (82 + (175 - 82) * alpha);
                int g = (int) (183 + (237 - 183) * alpha);
                int b = Math.min(255, (int) (90 + (260 - 90) * alpha));
                int color = Color.argb(0xff, r, g, b);
                // The floating group's view must contain a TextView with this id, or the cast or
                // the setTextColor call fails.
                TextView textView = (TextView) floatingGroupView.findViewById(R.id.filter_goods_titleTv);
                textView.setTextColor(color);
            }
        });
    }

    private void initData() {
        mAscDrawable = getResources().getDrawable(R.drawable.ic_common_order_asc);
        mDescDrawable = getResources().getDrawable(R.drawable.ic_common_order_desc);
        // setCompoundDrawables draws a drawable at its current bounds, not at its intrinsic size,
        // so both arrows are given bounds once here before setSortView uses them.
        mAscDrawable.setBounds(0, 0, mAscDrawable.getMinimumWidth(), mAscDrawable.getMinimumHeight());
        mDescDrawable.setBounds(0, 0, mDescDrawable.getMinimumWidth(), mDescDrawable.getMinimumHeight());
        // The adapter is created with the current mFilterAttributeList, which has not been built
        // yet. getAttribute later hands it the real groups through setCategories. The wrapper is
        // the adapter that the floating-group list is actually given.
        mAdapter = new FilterGoodsAdapter(this, mFilterAttributeList);
        wrapperAdapter = new WrapperExpandableListAdapter(mAdapter);
        mReExpanableListView.setAdapter(wrapperAdapter);
    }

    @Override
    public void onClick(View view) {
        // The base class sees each click first, and the switch then handles the ids registered in
        // initView.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.view_searchTitle_backIv:
                // The shared static paramCache is cleared only when leaving through the title's
                // back icon. The hardware back key in onKeyDown finishes without clearing it.
                if (AppStatic.paramCache != null) {
                    AppStatic.paramCache.clear();
                }
                finish();
                break;
            case R.id.view_searchTitle_rightIv:
                showRightWindow(mRightIv);
                break;
            case R.id.goodList_orderingLayout:
                // Each tap on the sales tab flips its own direction flag, which starts at
                // descending. The first tap therefore sorts ascending and the next one descending
                // again. restore resets curPage before setSortView reloads page 1, and the price
                // tab's flag keeps its value.
                restore();
                order = "sell_num";
                mOrderingTv.setSelected(true);
                mPriceTv.setSelected(false);
                if (isDesc_update) {
                    isDesc_update = false;
                } else {
                    isDesc_update = true;
                }
                setSortView(isDesc_update, mOrderingTv, mPriceTv);
                break;
            case R.id.goodList_priceLayout:
                // Works like the sales tab but with order final_price and its own isDesc_price
                // flag, so each tab remembers its last direction independently.
                restore();
                order = "final_price";
                mOrderingTv.setSelected(false);
                mPriceTv.setSelected(true);
                if (isDesc_price) {
                    isDesc_price = false;
                } else {
                    isDesc_price = true;
                }
                setSortView(isDesc_price, mPriceTv, mOrderingTv);
                break;
            case R.id.goodList_fliterLayout:
                goodsListDrewerLayout.openDrawer(filterAttributeDrawerRl);
                break;
            case R.id.filter_attribute_titleLeftIv:
                goodsListDrewerLayout.closeDrawer(filterAttributeDrawerRl);
                break;
            case R.id.filter_resetBtn://重置
                // Reset clears the category, brand and attribute choices and empties both price
                // boxes. It then rebuilds the groups with selectCategoryId back at "0", and
                // because the map no longer holds a category entry, getAttribute does not pick one
                // up again. The product list is not reloaded here; only OK does that.
                ClearAttributeMap();
                mStartPriceEdt.setText("");
                mEndPriceEdt.setText("");
                selectCategoryId = "0";
                getAttribute();
                mReExpanableListView.setSelectedGroup(0);
                break;
            case R.id.filter_okBtn:
                // OK copies the keyword box and both price boxes into the query fields as raw
                // text, so an empty box sends an empty string. The attribute choices are already
                // in selectAttributeMap from onAttributeClick. restore then resets paging before
                // page 1 is requested.
                goodsListDrewerLayout.closeDrawer(filterAttributeDrawerRl);
                keywords = mSearchEdt.getText().toString();
                min_price = mStartPriceEdt.getText().toString();
                max_price = mEndPriceEdt.getText().toString();
                restore();
                getData(1);
                break;
            default:

                break;
        }
    }
    /*********************** 筛选 Start**************************/
    /**
     * 下拉列表数据适配器
     */
    FilterGoodsAdapter mAdapter;
    WrapperExpandableListAdapter wrapperAdapter;
    /**
     * Raw category tree from the server, where each entry carries its brands and attributes.
     * getAttributeData fills it, and after that it is only read.
     */
    private List<CategoryInfo> mAttributeList;
    /**
     * Display groups rebuilt by getAttribute. Group 0 holds the categories; when a category is
     * chosen, a group of its brands follows, then one group per attribute.
     */
    List<FilterCategoryBean> mFilterAttributeList;
    /**
     * 选中的筛选
     */
    Map<String, String> selectAttributeMap = new HashMap();
    /**
     * "0" means no category is chosen. Brand and attribute groups are added only when this value
     * matches a category's id.
     */
    String selectCategoryId = "0";

    /**
     * String forms of the two enum constants. They serve both as map keys and as the categoryId of
     * the category and brand groups, which is how onAttributeClick tells which group was tapped.
     */
    String fixedCategoryId = GoodsAttributeEnums.CATEGORY_ID.toString();
    String fixedBrandId = GoodsAttributeEnums.BRAND_ID.toString();

    /*********************** 筛选 End**************************/

    /**
     * 关键词
     */
    private void getExtras(Intent intent) {
        // A selectAttributeMap extra replaces the whole map, so it must be a Map of String to
        // String. A keywords extra fills the search box and places the cursor at its end. Both
        // then feed the first getData call and, through getAttribute, the preselected entries in
        // the drawer.
        if (intent != null) {
            if (intent.hasExtra("selectAttributeMap")) {
                selectAttributeMap = (Map) intent.getSerializableExtra("selectAttributeMap");
            }
            if (intent.hasExtra(AppStatic.keywordsKey)) { // 关键字
                keywords = intent.getStringExtra(AppStatic.keywordsKey);
                mSearchEdt.setText(keywords);
                mSearchEdt.setSelection(mSearchEdt.getText().toString().length());
            }
        }
    }

    private void getData(final int page) {
        // netFailed swaps the progress dialog for the error view when no network is available.
        showProgressDialog();
        netFailed(this);
        // A first-page request resets curPage. Later pages arrive with curPage already advanced by
        // the pull-up handler.
        if (page == 1) {
            curPage = 1;
        }
        HttpRequester requester = new HttpRequester();
        // Every query field is sent each time, empty strings included, with pagesize taken from
        // pageSize and page sent as a decimal string.
        requester.params.put("is_list","1");
        requester.params.put("keywords", keywords);
        requester.params.put("max_price", max_price);
        requester.params.put("min_price", min_price);
        requester.params.put("order", order);
        requester.params.put("order_type", order_type);
        requester.params.put("page", String.valueOf(page));
        requester.params.put("pagesize", String.valueOf(pageSize));
        requester.params.put("is_top", "0");
        // A map entry whose key equals the string of any GoodsAttributeEnums constant is sent
        // under that key unchanged. Any other key is an attribute id and goes out as
        // attribute[id]. For example, {"12": "34"} becomes attribute[12]=34, while the category
        // entry is sent under the CATEGORY_ID string.
        if(selectAttributeMap != null && !selectAttributeMap.isEmpty()){
            Set<Map.Entry<String, String>> entries = selectAttributeMap.entrySet();
            for (Map.Entry<String, String> entry:entries){
                boolean isAttributeId = true;
                for (GoodsAttributeEnums attributeEnums:GoodsAttributeEnums.values()){
                    if(entry.getKey().equals(attributeEnums.toString())){
                        requester.params.put(entry.getKey(), entry.getValue());
                        isAttributeId = false;
                        break;
                    }
                }
                if(isAttributeId){
                    if(!fixedCategoryId.equals(entry.getKey()) && !fixedBrandId.equals(entry.getKey())){
                        requester.params.put("attribute[" + entry.getKey()+"]", entry.getValue());
                    }
                }
            }
        }
        NetworkWorker.getInstance().request(AppUrls.getInstance().productUrl,
                new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject result) {
                        hideProgressDialog();
                        if (result != null) {
                            try {
                                if (!"".equals(result)) {
                                    // total_rows is kept as the string from info.total_rows and
                                    // later drives paging. The whole result is then parsed into a
                                    // BaseBean whose info holds the page of items. A missing key
                                    // or a parse failure lands in the catch, which shows the error
                                    // view and ends the refresh animation.
                                    total_rows = result.getJSONObject("info").getString("total_rows");
                                    BaseBean<ProductInfo> info = ParserUtils.parseObject(result.toString(), ProductInfo.class);
                                    mProductInfo = info.info;
                                    refreshUI(mProductInfo.getItems());
                                }

                            } catch (Exception e) {
                                showServerError();
                                if (mLv != null) {
                                    mLv.onRefreshComplete();// 刷新完成
                                }
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                        hideProgressDialog();
                        // A page that failed to load is asked for again on the next pull-up.
                        if (page > 1) {
                            curPage = page - 1;
                        }
                        // Ending the refresh here lets the list be pulled again after a failure.
                        if (mLv != null) {
                            mLv.onRefreshComplete();
                        }
                        showServerError();

                    }
                }, requester);
    }

    /**
     * 刷新UI
     */
    private void refreshUI(List<ProductInfo> list) {
        // When total_rows is at most pageSize, every row is already on page 1, so pull-up is
        // switched off. For example, 8 rows with pageSize 10 gives PULL_FROM_START, and 25 rows
        // gives BOTH.
        if (mLv != null) {
            if (!TextUtils.isEmpty(total_rows)
                    && Integer.parseInt(total_rows) <= pageSize) {
                mLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mLv.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
        // Page 1 replaces the old rows and any later page appends to them, so curPage must already
        // hold the page that was just loaded.
        if (!mListData.isEmpty() && curPage == 1) {
            mListData.clear();
        }
        if (list != null) {
            mListData.addAll(list);
        }
        // An empty list after merging shows the empty view. restore hides it again before the next
        // user-triggered load.
        if (mListData.size() == 0){
            toggleShowEmpty(true, null, null);
        }

        // The adapter is built once around mListData. Later results go into that list, and only
        // notifyDataSetChanged is called.
        if (mGoodListAdapter == null) {
            mGoodListAdapter = new GoodListAdapter(this, mListData);
            mLv.setAdapter(mGoodListAdapter);
        } else {
            mGoodListAdapter.notifyDataSetChanged();
        }
        if (mLv != null) {
            mLv.onRefreshComplete();
        }
    }

    /**
     * 设置排序按钮状态
     *
     * @param isDesc
     * @param tView
     * @param otherTv 其他
     */
    private void setSortView(boolean isDesc, TextView tView, TextView otherTv) {
        // isDesc picks both the arrow shown on the tapped tab and the value of order_type. The
        // other tab always goes back to the descending arrow, even though its own flag keeps its
        // value. Page 1 is then reloaded with the new order.
        if (isDesc) {
            tView.setCompoundDrawables(null, null, mDescDrawable, null);
            order_type = "desc";
        } else {
            order_type = "asc";
            tView.setCompoundDrawables(null, null, mAscDrawable, null);
        }
        otherTv.setCompoundDrawables(null, null, mDescDrawable, null);
        getData(1);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down starts over from page 1 with the current query.
            restore();
            getData(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // When total_rows is unknown or every row is loaded, no request is made: the
            // no-more-data toast appears after 500 ms and the refresh animation ends. Otherwise
            // the next page is fetched. With total_rows "25" and 10 rows loaded, curPage goes from
            // 1 to 2, then to 3 at 20 rows, and at 25 rows the toast shows instead.
            if (total_rows.equals("") || mListData.size() >= Integer.parseInt(total_rows)) {
                mLv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastResId(GoodListActivity.this, R.string.pullToRefre_comm_no_data);
                        mLv.onRefreshComplete();
                    }
                }, 500);
            } else {
                // curPage advances before the request; a failed request moves it back.
                curPage += 1;
                getData(curPage);
            }
        }
    };

    @Override
    public void onAddtoCart(String qty, String product_id) {
        // Called through GoodsListener with the quantity and the store product id. Success shows a
        // toast and increments the locally kept cart count. Failure closes the dialog itself and
        // shows the server's message.
        showProgressDialog();
        HttpRequester requester = new HttpRequester();
        requester.params.put("qty", qty);
        requester.params.put("store_product_id", product_id);
        NetworkWorker.getInstance().request(AppUrls.getInstance()
                        .addToCartUrl,
                new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject result) {
                        hideProgressDialog();
                        ToastUtils.showToastText(GoodListActivity.this, "添加成功");
                        ShoppingCartHelper.getInstance(GoodListActivity.this).incrementCount();
                    }

                    @Override
                    public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        ToastUtils.showToastText(GoodListActivity.this, erroMsg);

                    }
                }, requester);
        // The analytics event is logged when the request is issued, not in a callback, so it
        // counts every attempt whatever the outcome.
        MobclickAgent.onEvent(GoodListActivity.this, "cart_03");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity. The method returns false for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * 恢复
     */
    private void restore() {
        // Puts paging back to page 1 and clears the progress dialog, the empty view and the error
        // view. Callers run it before each user-triggered page-1 load, so old state does not show
        // over the new results.
        curPage = 1;
        if (mProgressDialog.isShowing()) {
            hideProgressDialog();
        }
        toggleShowEmpty(false, null, null);
        toggleShowServerError(false, null);
    }


    private void showServerError() {
        // The error view's retry click reloads page 1 with the current query, and a network error
        // toast is shown alongside it.
        toggleShowServerError(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(1);
            }
        });
        ErrorMessageUtils.showErrorToast(this, R.string.Network_error);
    }

    public void netFailed(Context context) {
        // Acts only when no network is available; with a connection this does nothing.
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            if (mProgressDialog.isShowing()) {
                hideProgressDialog();
            }
            showServerError();
        }
    }

    /**
     * Holds the last page that parsed successfully; each successful getData replaces it.
     */
    public ProductInfo mProductInfo;

    private void getAttributeData(final String parent_id) {
        // Asks categoryItemUrl for the children of parent_id, with attributes and brands included.
        showProgressDialog();
        HttpRequester requester = new HttpRequester();
        requester.params.put("attributes", "1");
        requester.params.put("brand", "1");
        requester.params.put("parent_id", parent_id);
        NetworkWorker.getInstance().request(AppUrls.getInstance()
                        .categoryItemUrl,
                new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject result) {

                        try {
                            hideProgressDialog();
                            // On success the list goes into mAttributeList and the groups are
                            // rebuilt at once. A parse failure is only printed, and onFail only
                            // hides the dialog. In either case mAttributeList stays as it was.
                            BaseBean<CategoryInfo> categoryInfoBaseBean = ParserUtils.parseList(result.toString(), CategoryInfo.class);
                            if (categoryInfoBaseBean != null) {
                                mAttributeList = (List) categoryInfoBaseBean.info;
                                getAttribute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                        hideProgressDialog();

                    }
                }, requester);
    }

    /**
     * Builds mFilterAttributeList from mAttributeList and selectAttributeMap, hands it to the
     * adapter and expands every group. Any exception is caught and printed, which leaves the
     * previous groups on screen.
     */
    private void getAttribute() {
        try {
            if (!mAttributeList.isEmpty()) {
                // When no category is chosen yet but the map holds one, for instance from the
                // intent, that category is adopted so its brand and attribute groups appear on the
                // first build.
                if("0".equals(selectCategoryId) && selectAttributeMap != null && !selectAttributeMap.isEmpty()
                        && selectAttributeMap.containsKey(GoodsAttributeEnums.CATEGORY_ID.toString())){
                    selectCategoryId = selectAttributeMap.get(GoodsAttributeEnums.CATEGORY_ID.toString());
                }

                mFilterAttributeList = new ArrayList<>();
                FilterCategoryBean filterCategoryBean;
                List<FilterAttributeBean> filterAttributeInfos;
                FilterAttributeBean filterAttributeBean;
                CategoryInfo selectCategoryInfo = null;
                String selectedId = "";
                filterAttributeInfos = new ArrayList<>();
                // The category group lists every top-level category and marks the one whose id
                // equals the map's category value. During the same loop, the category whose id
                // equals selectCategoryId is kept for building the groups below.
                if(selectAttributeMap.containsKey(fixedCategoryId)){
                    selectedId = selectAttributeMap.get(fixedCategoryId);
                }
                filterCategoryBean = new FilterCategoryBean();
                filterCategoryBean.categoryId = fixedCategoryId;
                filterCategoryBean.categoryName = "分类";
                for(CategoryInfo categoryInfo:mAttributeList){
                    filterAttributeBean = new FilterAttributeBean();
                    filterAttributeBean.attributeId = categoryInfo.getEntity_id();
                    filterAttributeBean.attributeName = categoryInfo.getCategory_label();
                    if(selectedId.equals(categoryInfo.getEntity_id())){
                        filterAttributeBean.isSelected = true;
                    } else {
                        filterAttributeBean.isSelected = false;
                    }
                    filterAttributeInfos.add(filterAttributeBean);
                    if(selectCategoryId.equals(categoryInfo.getEntity_id())){
                        selectCategoryInfo = categoryInfo;
                    }
                }
                filterCategoryBean.listAttribute = filterAttributeInfos;
                mFilterAttributeList.add(filterCategoryBean);
                // Brand and attribute groups exist only for a chosen category found in the list.
                // Example: with the map {CATEGORY_ID: "5", "12": "34"} and category 5 present, the
                // groups are the categories with 5 marked, then its brands with none marked, then
                // one group per attribute of category 5. In that last part, group "12" marks the
                // value whose key is "34".
                if(selectCategoryInfo != null){
                    selectedId = "";
                    if(selectAttributeMap.containsKey(fixedBrandId)){
                        selectedId = selectAttributeMap.get(fixedBrandId);
                    }
                    filterAttributeInfos = new ArrayList<>();
                    filterCategoryBean = new FilterCategoryBean();
                    filterCategoryBean.categoryId = fixedBrandId;
                    filterCategoryBean.categoryName = "品牌";
                    if(selectCategoryInfo.getBrand() != null){
                        for(BrandInfo brandInfo:selectCategoryInfo.getBrand()){
                            filterAttributeBean = new FilterAttributeBean();
                            filterAttributeBean.attributeId = brandInfo.getBrand_id();
                            filterAttributeBean.attributeName = brandInfo.getBrand_name();
                            if(selectedId.equals(brandInfo.getBrand_id())){
                                filterAttributeBean.isSelected = true;
                                // Clearing selectedId after the first match keeps at most one
                                // child selected, even if ids repeat.
                                selectedId = "";
                            } else {
                                filterAttributeBean.isSelected = false;
                            }
                            filterAttributeInfos.add(filterAttributeBean);
                        }
                    }
                    filterCategoryBean.listAttribute = filterAttributeInfos;
                    mFilterAttributeList.add(filterCategoryBean);
                    // Each attribute becomes its own group keyed by its attribute id. The map's
                    // entry for that id therefore marks at most one of its values.
                    for(AttributesInfo attrInfo:selectCategoryInfo.getAttributes()){
                        selectedId = "";
                        if(selectAttributeMap.containsKey(attrInfo.getAttribute_id())){
                            selectedId = selectAttributeMap.get(attrInfo.getAttribute_id());
                        }
                        filterAttributeInfos = new ArrayList<>();
                        filterCategoryBean = new FilterCategoryBean();
                        filterCategoryBean.categoryId = attrInfo.getAttribute_id();
                        filterCategoryBean.categoryName = attrInfo.getOption_label();
                        for(ValuesInfo valuesInfo:attrInfo.getValues()){
                            filterAttributeBean = new FilterAttributeBean();
                            filterAttributeBean.attributeId = valuesInfo.getK();
                            filterAttributeBean.attributeName = valuesInfo.getV();
                            if(selectedId.equals(valuesInfo.getK())){
                                filterAttributeBean.isSelected = true;
                                selectedId = "";
                            } else {
                                filterAttributeBean.isSelected = false;
                            }
                            filterAttributeInfos.add(filterAttributeBean);
                        }
                        filterCategoryBean.listAttribute = filterAttributeInfos;
                        mFilterAttributeList.add(filterCategoryBean);
                    }
                }
                mAdapter.setCategories(mFilterAttributeList);
                mAdapter.notifyDataSetChanged();
                // Every group is expanded, and the group click listener keeps them that way.
                for (int i = 0; i < mFilterAttributeList.size(); i++) {
                    mReExpanableListView.expandGroup(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttributeClick(int groupPosition, int childPosition) {
        // A tap in the category group acts only when a different category is chosen. The old
        // category, brand and attribute entries are cleared, the new category is recorded, and the
        // groups are rebuilt for it. Tapping the current category changes nothing.
        FilterCategoryBean filterCategoryBean = mFilterAttributeList.get(groupPosition);
        FilterAttributeBean filterAttributeBean = filterCategoryBean.listAttribute.get(childPosition);
        if(filterAttributeBean != null){
            if(fixedCategoryId.equals(filterCategoryBean.categoryId)){
                if(!selectCategoryId.equals(filterAttributeBean.attributeId)){
                    ClearAttributeMap();
                    selectAttributeMap.put(filterCategoryBean.categoryId, filterAttributeBean.attributeId);
                    selectCategoryId = filterAttributeBean.attributeId;
                    getAttribute();
                }
            } else {
                // Other groups toggle a single choice. Any existing choice for the group is
                // removed and every child is unmarked. The tapped child is then chosen, unless it
                // is the one that was just removed. For example, with group "12" holding "34",
                // tapping "34" leaves the group empty, while tapping "35" selects "35" instead.
                String oldKeyJointValue = "";
                if(selectAttributeMap.containsKey(filterCategoryBean.categoryId)){
                    oldKeyJointValue = filterCategoryBean.categoryId + "-" + selectAttributeMap.get(filterCategoryBean.categoryId);
                    selectAttributeMap.remove(filterCategoryBean.categoryId);
                    for(FilterAttributeBean attrInfo:filterCategoryBean.listAttribute){
                        if(attrInfo.isSelected){
                            attrInfo.isSelected = false;
                        }
                    }
                }
                String newKeyJointValue = filterCategoryBean.categoryId + "-" + filterAttributeBean.attributeId;
                if(!newKeyJointValue.equals(oldKeyJointValue)) {
                    selectAttributeMap.put(filterCategoryBean.categoryId, filterAttributeBean.attributeId);
                    filterAttributeBean.isSelected = true;
                }
                // Only the drawer is redrawn. The product list picks up the change when OK reloads
                // it.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 去除分类、品牌 和 所有的属性筛选条件
     */
    private void ClearAttributeMap() {
        // Entries are removed through the Iterator because that is allowed during the walk, while
        // removing from the map itself would throw ConcurrentModificationException. An entry
        // survives only when its key is the string of a GoodsAttributeEnums constant other than
        // BRAND_ID and CATEGORY_ID. The category entry, the brand entry and every attribute-id
        // entry are removed.
        if(selectAttributeMap != null && !selectAttributeMap.isEmpty()){
            Set<Map.Entry<String, String>> entries = selectAttributeMap.entrySet();
            Iterator<Map.Entry<String,String>> it = entries.iterator();
            while (it.hasNext()){
                boolean shouldRemove = true;
                Map.Entry<String,String> itEntry = it.next();
                for (GoodsAttributeEnums attributeEnums:GoodsAttributeEnums.values()){
                    if(itEntry.getKey().equals(attributeEnums.toString())){
                        if(!GoodsAttributeEnums.BRAND_ID.toString().equals(attributeEnums.toString()) &&
                                !GoodsAttributeEnums.CATEGORY_ID.toString().equals(attributeEnums.toString())){
                            shouldRemove = false;
                            break;
                        }
                    }
                }
                if(shouldRemove){
                    it.remove();
                }
            }
        }
    }
}
