/*
 * The product id and optional store id come in as intent extras. loadData fetches the product, and
 * refreshUI fills the views and sets the shared state: store_id, stock and the collected flag held
 * by mCollectTv. Every click goes to onClick. Quantity buttons read the input box through getQty
 * and write it through setQty, which clamps against stock. Collecting, adding to the cart and the
 * cart badge are separate requests. The badge is refreshed in onResume and after each successful
 * add.
 */
package com.tellerex.winebuyer.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.framework.app.base.BaseBean;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ParserUtils;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.ProductInfo;
import com.tellerex.winebuyer.util.CustomMethodUtils;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.HomeBannerHelper;
import com.tellerex.winebuyer.util.ShoppingCartHelper;
import com.tellerex.winebuyer.util.ToastUtils;

import java.util.Collections;

import org.json.JSONObject;

/**
 * 商品详情：按 "store_product_id" 取商品，显示图片、名称、副标题、价格（阶梯价）、库存和促销标签；
 * 选数量加入购物车，收藏/取消收藏，进入店铺，去购物车。"storeId" 可选（可能为 "0"），
 * 商品返回后以商品的 store_product_store_id 为准。
 */
public class GoodDetailActivity extends BaseActivity {
    private TextView mNameTv, mSubTitleTv, mPriceTv, mLadderTv, mStockTv, mStoreTv, mCollectTv, mCartNumTv;
    private EditText mQtyEdt;
    private LinearLayout mPromotionLayout;
    private HomeBannerHelper mPhotoHelper;

    private String store_product_id = "";
    /**
     * Starts as "", is replaced by the "storeId" extra when present, and then by the product's own
     * store id in refreshUI. The store button opens whatever value is current.
     */
    private String store_id = "";
    /**
     * 库存，限制购买数量（至少可选 1 件，超出库存由服务端拒绝）
     */
    private int stock = 0;

    /**
     * storeId may be null; initViewsAndEvents then keeps store_id as "".
     */
    public static void inVoke(Context context, String storeId, String storeProductId) {
        context.startActivity(new Intent(context, GoodDetailActivity.class)
                .putExtra("storeId", storeId)
                .putExtra("store_product_id", storeProductId));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_good_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "买家查看商品详情";
        store_product_id = getIntent().getStringExtra("store_product_id");
        if (getIntent().getStringExtra("storeId") != null) {
            store_id = getIntent().getStringExtra("storeId");
        }
        ((TextView) findViewById(R.id.baseTitle_milddleTv)).setText(R.string.detail_title);
        mNameTv = (TextView) findViewById(R.id.detail_nameTv);
        mSubTitleTv = (TextView) findViewById(R.id.detail_subTitleTv);
        mPriceTv = (TextView) findViewById(R.id.detail_priceTv);
        mLadderTv = (TextView) findViewById(R.id.detail_ladderTv);
        mStockTv = (TextView) findViewById(R.id.detail_stockTv);
        mStoreTv = (TextView) findViewById(R.id.detail_storeTv);
        mCollectTv = (TextView) findViewById(R.id.detail_collectTv);
        mCartNumTv = (TextView) findViewById(R.id.detail_cart_total_count);
        mQtyEdt = (EditText) findViewById(R.id.detail_qtyEdt);
        mPromotionLayout = (LinearLayout) findViewById(R.id.detail_promotionLayout);
        // Photo pager with indicator dots and a default image. Its auto-play is stopped in
        // onDestroy.
        mPhotoHelper = new HomeBannerHelper(this, (ViewPager) findViewById(R.id.detail_photoVp),
                (LinearLayout) findViewById(R.id.detail_indicatorLayout), R.drawable.default_img, null);
        // These views all share one listener, this activity's onClick.
        int[] clickIds = {R.id.baseTitle_leftTv, R.id.goodDetail_rightIv, R.id.detail_storeLayout, R.id.detail_collectTv,
                R.id.detail_qty_subTv, R.id.detail_qty_addTv, R.id.detail_addCartTv};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // The scroll view is the area the base class covers while loading and when showing the
        // server-error view.
        return findViewById(R.id.detail_contentSv);
    }

    @Override
    protected void loadData() {
        getProductInfo();
    }

    @Override
    protected void onResume() {
        // Runs on first show and on every return, so the badge follows cart changes made on other
        // screens.
        super.onResume();
        // 从购物车等页面返回时刷新角标
        getCartNum();
    }

    @Override
    protected void onDestroy() {
        // Stops the photo pager's auto-play once the screen is destroyed.
        mPhotoHelper.stopAutoPlay();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.goodDetail_rightIv://购物车
                startActivity(new Intent(this, MainActivity.class)
                        .putExtra(MainActivity.SELECTED_TAB, MainActivity.CART));
                break;
            case R.id.detail_storeLayout://进入店铺
                ShopActivity.inVoke(this, store_id);
                break;
            case R.id.detail_collectTv://收藏/取消收藏
                requestCollect();
                break;
            case R.id.detail_qty_subTv:
                // setQty clamps, so pressing minus at 1 gives setQty(0), and max(1, min(0, stock))
                // = 1.
                setQty(getQty() - 1);
                break;
            case R.id.detail_qty_addTv:
                // With stock 0, an empty box counts as 1 and 1 >= 0 holds, so plus only shows the
                // stock-limit toast.
                if (getQty() >= stock) {
                    ToastUtils.showToastResId(this, R.string.detail_stock_limit);
                } else {
                    setQty(getQty() + 1);
                }
                break;
            case R.id.detail_addCartTv://加入购物车
                // Normalises typed text before sending. For example, "50" with stock 12 becomes
                // 12, and an empty box becomes 1.
                setQty(getQty());
                addToCart(String.valueOf(getQty()));
                break;
        }
    }

    /**
     * 输入框里的数量，空时按 1 件
     */
    private int getQty() {
        String text = mQtyEdt.getText().toString();
        // Non-empty text goes straight to Integer.parseInt, so it must be a plain decimal int.
        return TextUtils.isEmpty(text) ? 1 : Integer.parseInt(text);
    }

    /**
     * 数量限制在 1 到库存之间
     */
    private void setQty(int qty) {
        // max is applied after min, so 1 wins even when stock is 0. For example, qty 8 with stock
        // 3 gives 3, and qty 5 with stock 0 gives 1.
        mQtyEdt.setText(String.valueOf(Math.max(1, Math.min(qty, stock))));
        // Setting the text moves the cursor, so it is put back at the end for further typing.
        mQtyEdt.setSelection(mQtyEdt.length());
    }

    /**
     * 获取商品详情
     */
    private void getProductInfo() {
        showProgressDialog();
        HttpRequester request = new HttpRequester();
        request.params.put("store_product_id", store_product_id);
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().storeProductInfoUrl,
                new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject response) {
                        hideProgressDialog();
                        BaseBean<ProductInfo> base = ParserUtils.parseBaseBean(response.toString(), ProductInfo.class);
                        // A response that parses but has no info is treated like a failed request:
                        // the error view is shown with a retry.
                        if (base.info != null) {
                            // Hides any error view left by an earlier failed attempt before
                            // showing the product.
                            toggleShowServerError(false, null);
                            refreshUI(base.info);
                        } else {
                            showServerError();
                        }
                    }

                    @Override
                    public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                        hideProgressDialog();
                        ErrorMessageUtils.showErrorToast(GoodDetailActivity.this, erroMsg);
                        showServerError();
                    }
                }, request);
    }

    private void showServerError() {
        // Tapping the error view repeats the whole product request.
        toggleShowServerError(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProductInfo();
            }
        });
    }

    private void refreshUI(ProductInfo info) {
        // The product's store id overrides the extra, which may be "0" or missing. An empty value
        // keeps the current one.
        if (!TextUtils.isEmpty(info.getStore_product_store_id())) {
            store_id = info.getStore_product_store_id();
        }
        mNameTv.setText(info.getProduct_name());
        mSubTitleTv.setText(info.getStore_product_sub_title());
        // 有阶梯价时显示价格范围和阶梯价说明
        mPriceTv.setText(getString(R.string.detail_price, TextUtils.isEmpty(info.store_product_final_price_range)
                ? info.getStore_product_final_price() : info.store_product_final_price_range));
        mLadderTv.setText(info.store_product_ladder_desc);
        mLadderTv.setVisibility(TextUtils.isEmpty(info.store_product_ladder_desc) ? View.GONE : View.VISIBLE);
        // An empty stock counts as 0. Any other value must parse as an int.
        stock = TextUtils.isEmpty(info.getStore_product_stock_qty()) ? 0 : Integer.parseInt(info.getStore_product_stock_qty());
        mStockTv.setText(getString(R.string.detail_stock, stock));
        // Re-clamps whatever the box holds to the new stock. For example, with the box empty and
        // stock 0 it shows 1.
        setQty(getQty());
        // Promotion tags are built into mPromotionLayout by CustomMethodUtils.
        new CustomMethodUtils().addPromotionTags(this, info.getActivity_tags(), mPromotionLayout);
        mStoreTv.setText(info.getStore_name());
        // Only an is_collection of exactly 1 shows the item as collected.
        setCollected(info.getIs_collection() == 1);
        // 没有图集时显示默认图
        mPhotoHelper.setPics(info.getPhoto_gallery() != null && !info.getPhoto_gallery().isEmpty()
                ? info.getPhoto_gallery() : Collections.singletonList(info.getDefault_media_gallery()));
        // Pages are rebuilt only after setPics has replaced the list.
        mPhotoHelper.refreshBanners();
    }

    private void setCollected(boolean collected) {
        // The selected state is the screen's only record of collection status; requestCollect
        // reads it to choose add or remove.
        mCollectTv.setSelected(collected);
        mCollectTv.setText(collected ? R.string.detail_collected : R.string.detail_collect);
    }

    /**
     * 收藏或取消收藏：已选中（已收藏）时取消
     */
    private void requestCollect() {
        HttpRequester request = new HttpRequester();
        request.params.put("store_product_id", store_product_id);
        // Selected means already collected, so the request removes it from the wish list;
        // otherwise it adds it.
        String url = mCollectTv.isSelected() ? AppUrls.getInstance().removeWishProductUrl
                : AppUrls.getInstance().addWishProductUrl;
        NetworkWorker.getInstance().sendRequest(url, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject response) {
                // The flag flips only after the server accepts the request. On failure the button
                // keeps its old state.
                setCollected(!mCollectTv.isSelected());
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                ErrorMessageUtils.showErrorToast(GoodDetailActivity.this, erroMsg);
            }
        }, request);
    }

    /**
     * 添加购物车，成功后刷新角标
     */
    private void addToCart(String qty) {
        showProgressDialog();
        HttpRequester request = new HttpRequester();
        request.params.put("qty", qty);
        request.params.put("store_product_id", store_product_id);
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().addToCartUrl,
                new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject response) {
                        hideProgressDialog();
                        ToastUtils.showToastResId(GoodDetailActivity.this, R.string.detail_add_success);
                        // A successful add refreshes the badge with the server's new total.
                        getCartNum();
                    }

                    @Override
                    public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                        hideProgressDialog();
                        ErrorMessageUtils.showErrorToast(GoodDetailActivity.this, erroMsg);
                    }
                }, request);
    }

    /**
     * 得到购物车数目：0 时隐藏角标，超过 99 显示 "99+"
     */
    private void getCartNum() {
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().cartNumUrl,
                new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject response) {
                        try {
                            // A missing or null info leaves the badge as it was.
                            if (response.has("info") && !response.isNull("info")) {
                                // The count is stored in the shared ShoppingCartHelper and read
                                // back from it. A non-numeric info throws here and is caught
                                // below.
                                ShoppingCartHelper.getInstance(GoodDetailActivity.this).setCountTotal(Integer.valueOf(response.getString("info")));
                                int count = ShoppingCartHelper.getInstance(GoodDetailActivity.this).getCountTotal();
                                mCartNumTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                                // For example, 120 shows "99+", while 0 hides the badge.
                                mCartNumTv.setText(count > 99 ? "99+" : Integer.toString(count));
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
}
