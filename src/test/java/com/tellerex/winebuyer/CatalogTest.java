/*
 * Robolectric tests of the catalog screens: categories, the goods list, search, and the brand and
 * merchant lists. Each test signs the buyer in on a fresh host, then drives the screens with taps,
 * typing, pulls and drags, and checks what they show against the host server's data. Some tests
 * first add data with withState or replace an endpoint's answer with answer, so the expected
 * counts follow from those additions. Paging tests pull up repeatedly and compare row counts with
 * page sizes. The end of the data is seen as the latest toast equalling the
 * pullToRefre_comm_no_data string.
 */
package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.ui.BrandMoreActivity;
import com.tellerex.winebuyer.ui.CategoryActivity;
import com.tellerex.winebuyer.ui.GoodDetailActivity;
import com.tellerex.winebuyer.ui.GoodListActivity;
import com.tellerex.winebuyer.ui.JSBrigeWebViewActivity;
import com.tellerex.winebuyer.ui.MerchantMoreActivity;
import com.tellerex.winebuyer.ui.SearchActivity;
import com.tellerex.winebuyer.ui.ShopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** B4 categories, B5 goods list, B6 search, B7 brands and merchants. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends BrowseBase {
    @Before
    public void signIn() throws Exception {
        host.signIn(BUYER, "123456");
    }

    /**
     * Types into the field, then fires IME_ACTION_SEARCH on it as the keyboard's search key would,
     * and settles so the answer is shown before the caller asserts.
     */
    private void search(int field, String text) {
        host.type(field, text);
        ((TextView) host.top().findViewById(field)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
    }

    /** Twelve more brands in the third category: 18 in all, one full page of 15 and a second of 3. */
    private void addTwelveBrands() {
        // get(2) is the third category; the twelve brands take ids 60 to 71, giving the 15 + 3
        // pages that the brand tests count on.
        host.server.withState(s -> {
            JsonArray brands = s.getAsJsonArray("categories").get(2).getAsJsonObject().getAsJsonArray("brand");
            for (int i = 0; i < 12; i++)
                brands.add(JsonParser.parseString("{\"brand_id\":" + (60 + i) + ",\"brand_name\":\"精酿" + i + "\",\"brand_icon\":\"green.png\"}"));
        });
    }

    @Test
    public void categoryBrandOpensGoodsListWithThoseFilters() {
        host.start(CategoryActivity.class);
        assertTrue(shows("拉菲") && shows("法国") && shows("1.5L")); // first category's brands and attribute values
        tap("白酒");
        assertTrue(shows("茅台") && shows("酱香") && !shows("拉菲"));
        tap("茅台");
        assertTrue(host.top() instanceof GoodListActivity);
        assertTrue(shows("飞天茅台53度") && shows("茅台王子酒"));
        assertFalse(shows("五粮液52度普五") || shows("茅台贵州大曲")); // other brand; not approved
    }

    @Test
    public void goodsListSearchesSortsAndPagesToTheTotal() throws Exception {
        host.start(GoodListActivity.class, new Intent().putExtra(AppStatic.keywordsKey, "拉菲"));
        assertTrue(shows("拉菲传奇波尔多红葡萄酒") && !shows("干露红魔鬼赤霞珠"));

        // An empty search drops the 拉菲 keyword, so the sorts below can compare goods with other
        // names.
        search(R.id.view_searchTitle_searchEdt, "");
        host.click(R.id.goodList_priceLayout); // ascending price
        // Order is checked by position in the screen text. The >= 0 test is needed because indexOf
        // returns -1 for an absent name, and -1 would pass the < comparison.
        String t = host.texts();
        assertTrue(t.indexOf("五粮液尖庄") >= 0 && t.indexOf("五粮液尖庄") < t.indexOf("青岛崂山啤酒"));
        host.click(R.id.goodList_priceLayout); // descending
        t = host.texts();
        assertTrue(t.indexOf("飞天茅台53度") >= 0 && t.indexOf("飞天茅台53度") < t.indexOf("轩尼诗XO干邑"));

        // The activity is kept in a variable because the lambda passed to waitFor needs it for
        // getString after the pulls.
        View list = host.top().findViewById(R.id.goodList_listView);
        GoodListActivity goods = (GoodListActivity) host.top();
        pull(list, true);
        pull(list, true); // 28 goods on sale: 10 + 10 + 8
        assertEquals(28, rows(list));
        pull(list, true);
        // A third pull finds no more goods; waitFor polls until the latest toast is the no-data
        // string.
        assertTrue(host.waitFor(() -> goods.getString(R.string.pullToRefre_comm_no_data).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void goodsListFilterDrawerNarrowsByCategoryAttributeAndPrice() {
        host.start(GoodListActivity.class);
        host.click(R.id.goodList_fliterLayout);
        // Draws frames until the drawer has slid in, so its rows exist to be tapped.
        render(); // the drawer slides in
        tap("红酒");
        // find only returns visible views, so the attribute list is scrolled to its end to bring
        // 智利 on screen.
        scrollToEnd(R.id.goods_filter_attributeElv);
        tap("智利");
        host.type(R.id.filter_endPriceEdt, "100");
        host.click(R.id.filter_okBtn);
        assertTrue(shows("干露红魔鬼赤霞珠") && shows("干露缘峰霞多丽白葡萄酒"));
        assertFalse(shows("干露红魔鬼梅洛大瓶装") || shows("拉菲传奇波尔多红葡萄酒") || shows("五粮液尖庄")); // 139.00; France; other category
        assertEquals(2, rows(host.top().findViewById(R.id.goodList_listView)));
    }

    @Test
    public void goodsListAddsToCartAndOpensDetail() {
        host.start(GoodListActivity.class, new Intent().putExtra(AppStatic.keywordsKey, "拉菲"));
        // Read from the server first, so the +1 check holds whatever the cart already held.
        int before = cartQty(101);
        host.click(inRow("拉菲传奇波尔多红葡萄酒", R.id.item_goodList_addCartTv));
        assertEquals(before + 1, cartQty(101));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        tap("拉菲传奇波尔多红葡萄酒");
        assertTrue(host.top() instanceof GoodDetailActivity);
        // The detail screen receives the product id as a string extra.
        assertEquals("101", host.top().getIntent().getStringExtra("store_product_id"));
    }

    @Test
    public void searchShowsHotWordsAndSearchesGoodsOrMerchants() {
        host.start(SearchActivity.class);
        assertTrue(shows("拉菲") && shows("红酒"));
        tap("茅台");
        assertTrue(host.top() instanceof GoodListActivity);
        assertTrue(shows("飞天茅台53度") && !shows("拉菲传奇波尔多红葡萄酒"));
        // Closing the goods list brings the search screen back for the second half of the test.
        host.top().finish();
        host.settle();

        host.type(R.id.view_searchTitle_searchEdt, "酒庄");
        host.click(R.id.view_searchTitle_searchIv); // no type chosen yet: the type choice shows
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.search_typeLayout).getVisibility());
        host.click(R.id.search_type_shopTv);
        assertTrue(host.top() instanceof MerchantMoreActivity);
        assertTrue(shows("醇香酒庄") && !shows("白酒坊"));
    }

    @Test
    public void brandListPagesSearchesAndOpensTheBrandsGoods() throws Exception {
        addTwelveBrands();
        AppStatic.screenSize = null; // a fresh process: a notification opens a page before the main screen runs
        Activity page = host.start(JSBrigeWebViewActivity.class, new Intent().putExtra("url", host.server.baseUrl() + "/website/about.html"));
        // Sends BRAND_LIST the way a page's bridge call would, from a page opened without the main
        // screen having run.
        bridge(page.findViewById(R.id.webView), "BRAND_LIST", "{\"tagName\":\"brand_list\"}");
        assertTrue(host.top() instanceof BrandMoreActivity);
        PullToRefreshGridView grid = host.top().findViewById(R.id.brandMore_pullGridView);
        // The grid's count before any pull is one full page of 15.
        assertEquals(15, grid.getRefreshableView().getCount());
        pull(grid, true); // 18 brands: 15 + 3
        assertEquals(18, grid.getRefreshableView().getCount());

        search(R.id.view_searchTitle_searchEdt, "五粮"); // brand icons only: the one left is 五粮液
        assertEquals(1, grid.getRefreshableView().getCount());
        // The filtered grid shows one child, so tapping child 0 opens that brand's goods.
        tap(grid.getRefreshableView().getChildAt(0));
        assertTrue(host.top() instanceof GoodListActivity);
        assertTrue(shows("五粮液52度普五") && !shows("飞天茅台53度"));
    }

    @Test
    public void merchantListPagesSearchesAndOpensTheShop() throws Exception {
        // Twenty added stores with ids 10 to 29, on top of the three seeded ones, make 23.
        host.server.withState(s -> {
            for (int i = 0; i < 20; i++)
                s.getAsJsonArray("stores").add(JsonParser.parseString("{\"store_id\":" + (10 + i) + ",\"store_name\":\"小店" + i + "\",\"logo\":\"grey.png\"}"));
        });
        host.start(MerchantMoreActivity.class);
        assertTrue(shows("醇香酒庄") && shows("白酒坊") && shows("环球酒窖"));
        View list = host.top().findViewById(R.id.merchantMore_pullListView);
        assertEquals(20, rows(list));
        pull(list, true); // 23 stores: 20 + 3
        assertEquals(23, rows(list));
        search(R.id.view_searchTitle_searchEdt, "白酒");
        assertTrue(shows("白酒坊") && !shows("醇香酒庄"));
        tap("白酒坊");
        assertTrue(host.top() instanceof ShopActivity);
        // 白酒坊 opens its shop under store id "2".
        assertEquals("2", host.top().getIntent().getStringExtra("shopId"));
    }

    @Test
    public void brandListAsksAgainForAFailedPageAndEndsAPullAnsweredWithoutATotal() throws Exception {
        addTwelveBrands();
        host.start(BrandMoreActivity.class);
        PullToRefreshGridView grid = host.top().findViewById(R.id.brandMore_pullGridView);
        // Offline, so the second page's request fails.
        host.online(false);
        pull(grid, true); // the second page fails
        host.online(true);
        pull(grid, true);
        // 18, not 15, shows that the failed page is asked for again once online.
        assertEquals(18, grid.getRefreshableView().getCount());

        // total_rows comes back as an empty string with no items; the drag of 400 is a pull-down,
        // and afterwards the grid must have stopped refreshing.
        host.server.answer("brand/get_brand_items", info -> JsonParser.parseString("{\"total_rows\":\"\",\"items\":[]}"));
        host.drag(grid, 400); // a pull-down, answered without a total
        assertFalse(grid.isRefreshing());
    }

    @Test
    public void searchEndsAPullThatFails() {
        host.start(SearchActivity.class);
        PullToRefreshBase<?> list = host.top().findViewById(R.id.search_listView);
        // With the server unreachable the refresh fails, and the pull must still end.
        host.online(false);
        host.drag(list, 400);
        assertFalse(list.isRefreshing());
    }

    @Test
    public void merchantRowsShowNoOtherStoresPriceAndPagingStopsWithoutATotal() throws Exception {
        // This store has no starting_price field.
        host.server.withState(s -> s.getAsJsonArray("stores").add(JsonParser.parseString("{\"store_id\":10,\"store_name\":\"小店\",\"logo\":\"grey.png\"}")));
        host.start(MerchantMoreActivity.class);
        assertTrue(shows("起送金额：100.00元"));
        search(R.id.view_searchTitle_searchEdt, "小店"); // no starting price, in the row 醇香酒庄 had
        // The label must be blank for 小店 rather than keep the 100.00元 its reused row showed
        // before.
        assertTrue(shows("小店") && shows("起送金额：") && !shows("起送金额：100.00元"));

        host.server.answer("store/get_store_items", info -> JsonParser.parseString("{\"total_rows\":\"\",\"items\":[]}"));
        View list = host.top().findViewById(R.id.merchantMore_pullListView);
        Activity merchants = host.top();
        // A pull-down and then a pull-up, both answered without a total; the no-data toast shows
        // that paging stops.
        pull(list, false);
        pull(list, true);
        assertTrue(host.waitFor(() -> merchants.getString(R.string.pullToRefre_comm_no_data).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void goodsListRowWithoutAProductAddsNothing() {
        // The only item is null, so the list's single data row has no product behind it.
        host.server.answer("store_product/get_product", info -> JsonParser.parseString("{\"total_rows\":\"1\",\"items\":[null]}"));
        GoodListActivity goods = host.start(GoodListActivity.class);
        ListView rows = (ListView) ((PullToRefreshBase<?>) goods.findViewById(R.id.goodList_listView)).getRefreshableView();
        // The first data row comes after the header rows; tapping its add-cart view must leave the
        // goods list on top and not finishing.
        host.click(rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.item_goodList_addCartTv));
        assertTrue(host.top() == goods && !goods.isFinishing());
    }
}
