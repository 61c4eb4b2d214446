/*
 * Checks the web home tab and the standalone web pages for a signed-in buyer. It covers the loaded
 * URL and request headers, pull-to-refresh and the error page with retry, and links the app takes
 * over. It also sends JS bridge messages with helpers from BrowseBase and checks which screen each
 * opens. The before-method signs in and keeps the token, so every test can compare it with the
 * TOKENID header. follow and back call settle after acting, so activities started or finished are
 * in place before the next assertion.
 */
package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.handmark.pulltorefresh.library.PullToRefreshBrigeWebView;
import com.tellerex.winebuyer.ui.BrandMoreActivity;
import com.tellerex.winebuyer.ui.CategoryActivity;
import com.tellerex.winebuyer.ui.GoodDetailActivity;
import com.tellerex.winebuyer.ui.GoodListActivity;
import com.tellerex.winebuyer.ui.JSBrigeWebViewActivity;
import com.tellerex.winebuyer.ui.LoginActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.MerchantMoreActivity;
import com.tellerex.winebuyer.ui.ReceiverListActivity;
import com.tellerex.winebuyer.ui.ScanActivity;
import com.tellerex.winebuyer.ui.SearchActivity;
import com.tellerex.winebuyer.ui.SettingsActivity;
import com.tellerex.winebuyer.ui.SettlementActivity;
import com.tellerex.winebuyer.ui.ShopActivity;
import com.tellerex.winebuyer.ui.UnpaidActivity;

import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

/** B2 web home and its JS bridge, B3 web pages. */
@RunWith(RobolectricTestRunner.class)
public class WebHomeTest extends BrowseBase {
    /**
     * Token returned by signIn, expected as the TOKENID header on every page load.
     */
    private String token;

    @Before
    public void signIn() throws Exception {
        token = host.signIn(BUYER, "123456");
    }

    /**
     * The home tab is found by its fragment tag; its view holds a pull-to-refresh wrapper whose
     * inner view is the bridge web view.
     */
    private BridgeWebView home(MainActivity main) {
        View tab = main.getSupportFragmentManager().findFragmentByTag(MainActivity.HOME).getView();
        return ((PullToRefreshBrigeWebView) tab.findViewById(R.id.pullScrollView)).getRefreshableView();
    }

    /** A link the user follows in the page; true when the app takes it over. */
    private boolean follow(WebView wv, String url) {
        // Calls the web view client as the WebView does when a link is followed; false means the
        // page loads the URL itself.
        boolean taken = wv.getWebViewClient().shouldOverrideUrlLoading(wv, url);
        host.settle();
        return taken;
    }

    private void back() {
        // Finishing the top activity and settling returns to the screen beneath, ready for the
        // next step.
        host.top().finish();
        host.settle();
    }

    @Test
    public void homeLoadsTheIndexWithHeadersRefreshesShowsErrorsAndFollowsRules() throws Exception {
        MainActivity main = host.start(MainActivity.class);
        BridgeWebView wv = home(main);
        String base = host.server.baseUrl();
        // The home page is the server's /index/app, loaded with extra headers that carry the
        // token, the request source and the client role.
        assertEquals(base + "/index/app", shadowOf(wv).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(wv).getLastAdditionalHttpHeaders();
        assertEquals(token, headers.get("TOKENID"));
        assertEquals("android", headers.get("REQSOURCE"));
        assertEquals("buyer", headers.get("CLIENTROLE"));
        String page = load(wv);
        assertTrue(page.contains("杭州醇品贸易有限公司") && page.contains("href=\"/goods_info/101\"")); // the server knew the buyer
        assertEquals(View.VISIBLE, wv.getVisibility());

        // Counts reloads before the pull, so the check works whatever earlier loads did.
        int reloads = shadowOf(wv).getReloadInvocations();
        pull(main.findViewById(R.id.pullScrollView), false);
        assertEquals(reloads + 1, shadowOf(wv).getReloadInvocations());

        assertFalse(follow(wv, base + "/no/such/page")); // loads in place, and the server has no such page
        // Loading the missing page must hide the web view and show a retry text; tapping it
        // reloads, giving reloads + 2.
        load(wv, base + "/no/such/page", Collections.<String, String>emptyMap());
        assertTrue(wv.getVisibility() != View.VISIBLE && shows("加载失败，点击重试"));
        tap("加载失败，点击重试");
        assertEquals(reloads + 2, shadowOf(wv).getReloadInvocations());
        load(wv);
        assertEquals(View.VISIBLE, wv.getVisibility());

        // A goods link is taken over by the app: it opens the detail screen with the id from the
        // URL's path, here "101".
        assertTrue(follow(wv, base + "/goods_info/101"));
        assertTrue(host.top() instanceof GoodDetailActivity);
        assertEquals("101", host.top().getIntent().getStringExtra("store_product_id"));
        back();
        assertTrue(follow(wv, base + "/login"));
        assertTrue(host.top() instanceof LoginActivity);
        back();
        host.click(R.id.f_home_search);
        assertTrue(host.top() instanceof SearchActivity);
        back();
        host.click(R.id.f_home_sweepTv);
        assertTrue(host.top() instanceof ScanActivity);
    }

    @Test
    public void homeBridgeTagsReachTheirScreens() throws Exception {
        MainActivity main = host.start(MainActivity.class);
        BridgeWebView wv = home(main);
        load(wv);
        // Adding product 203 through the bridge puts one of it in the cart. The badge then counts
        // the whole cart, not just this line.
        bridge(wv, "ADD_TO_CART", "{\"tagName\":\"add_to_cart\",\"productId\":\"203\"}");
        assertEquals(1, cartQty(203));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", text(R.id.main_cart_total_count));

        // Each row holds a handler name, its message and the activity expected on top. Messages
        // use single quotes and bare keys; org.json's JSONObject parses these leniently, and
        // toString turns them into strict JSON.
        Object[][] tags = {
                {"GOODS_DETAIL", "{tagName:'goods_detail',goodsId:'203',storeId:'2'}", GoodDetailActivity.class},
                {"SHOP_HOME", "{tagName:'shop_home',shopId:'2'}", ShopActivity.class},
                {"GOODS_LIST", "{tagName:'goods_list',type:'bargain'}", GoodListActivity.class},
                {"GOODS_LIST", "{tagName:'goods_list',type:'category',categoryId:'0'}", CategoryActivity.class},
                {"GOODS_CATEGORY", "{tagName:'goods_category'}", CategoryActivity.class},
                {"BRAND_LIST", "{tagName:'brand_list'}", BrandMoreActivity.class},
                {"SHOP_LIST", "{tagName:'shop_list'}", MerchantMoreActivity.class},
                {"QR_CODE", "{tagName:'qr_code'}", ScanActivity.class},
                {"CONFIRM_ORDER", "{tagName:'confirm_order',type:'cart'}", SettlementActivity.class},
                {"BUY_NOW", "{tagName:'buy_now',goods:[{goodsId:'203',goodsCount:'2'}]}", SettlementActivity.class},
                {"PAY", "{tagName:'pay',ids:['5001']}", UnpaidActivity.class},
                {"OPEN_WEBVIEW", "{tagName:'open_webview',url:'" + host.server.baseUrl() + "/website/about.html'}", JSBrigeWebViewActivity.class}};
        for (Object[] tag : tags) {
            bridge(wv, (String) tag[0], new JSONObject((String) tag[1]).toString());
            // The raw message is the failure text, so a failing row names itself.
            assertEquals(tag[1].toString(), tag[2], host.top().getClass());
            back();
        }
        bridge(wv, "GOODS_LIST", "{\"tagName\":\"goods_list\",\"type\":\"bargain\"}");
        assertTrue(shows("青岛崂山啤酒") && !shows("飞天茅台53度")); // special offers only, best sellers first
        assertEquals(7, rows(host.top().findViewById(R.id.goodList_listView)));
        back();

        // The order tag keeps the main screen on top and switches its order pager to the page
        // given by status, here 3.
        bridge(wv, "ORDER", "{\"tagName\":\"order\",\"status\":\"3\"}");
        assertSame(main, host.top());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.f_order_viewpager)).getCurrentItem());
        bridge(wv, "USER_CENTER", "{\"tagName\":\"user_center\"}");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.USERCENER).isVisible());
        bridge(wv, "CARTS", "{\"tagName\":\"carts\"}");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.CART).isVisible());
    }

    @Test
    public void addressListReturnsTheChosenAddressToThePage() throws Exception {
        MainActivity main = host.start(MainActivity.class);
        BridgeWebView wv = home(main);
        load(wv);
        bridge(wv, "ADDRESS_LIST", "{\"tagName\":\"address_list\"}");
        assertTrue(host.top() instanceof ReceiverListActivity);
        tap("李娜");
        assertSame(main, host.top());
        // Picking an address answers the page through the last script the web view ran. That
        // answer carries the page's callback id and the address fields.
        String answer = shadowOf(wv).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("page_cb_1") && answer.contains("李娜") && answer.contains("建国路88号"));
    }

    @Test
    public void webPagesLoadWithHeadersBridgeAndProgressBar() throws Exception {
        host.start(MainActivity.class);
        host.start(SettingsActivity.class);
        host.click(R.id.aboutUs);
        Activity page = host.top();
        WebView wv = page.findViewById(R.id.webView);
        // Settings' about entry opens its page with the token header as well.
        assertEquals(host.server.baseUrl() + "/website/about.html", shadowOf(wv).getLastLoadedUrl());
        assertEquals(token, shadowOf(wv).getLastAdditionalHttpHeaders().get("TOKENID"));
        View bar = page.findViewById(R.id.pb);
        assertTrue(((android.widget.ProgressBar) bar).getIndeterminateDrawable() instanceof SmoothProgressDrawable);
        // Any progress below completion shows the bar; the finished load in the next step hides
        // it.
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        load(wv);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("关于我们", text(R.id.baseTitle_milddleTv));
        bridge(wv, "CLOSE_WEBVIEW", "{\"tagName\":\"close_webview\"}");
        assertTrue(page.isFinishing());

        // Each page must load with a title that has no "error" in any letter case.
        for (String url : new String[] {"/website/agreement?role=buyer", "/website/coupon_rule.html", "/website/pay_help", "/website/fake?id=100000001"}) {
            host.start(JSBrigeWebViewActivity.class, new Intent().putExtra("url", host.server.baseUrl() + url));
            load(host.top().findViewById(R.id.webView));
            assertFalse(url, text(R.id.baseTitle_milddleTv).toLowerCase().contains("error"));
            back();
        }
    }

    @Test
    public void pageOpenedBeforeTheMainScreenClosesIntoIt() {
        Activity page = host.start(JSBrigeWebViewActivity.class, new Intent().putExtra("url", host.server.baseUrl() + "/website/about.html"));
        // The close button finishes a page opened straight from an intent, leaving the main screen
        // on top.
        host.click(R.id.baseTitle_closetTv);
        assertTrue(host.top() instanceof MainActivity && page.isFinishing());
    }

    @Test
    public void homeLoadsOnAPullOnceTheNetworkIsBackAfterAnOfflineStart() throws Exception {
        host.online(false);
        MainActivity main = host.start(MainActivity.class);
        BridgeWebView wv = home(main);
        // Started offline, the home tab loads nothing, so no URL has been loaded yet.
        assertNull(shadowOf(wv).getLastLoadedUrl());
        host.online(true);
        // After the network is back, one pull is enough to load the index with the token header.
        pull(main.findViewById(R.id.pullScrollView), false);
        assertEquals(host.server.baseUrl() + "/index/app", shadowOf(wv).getLastLoadedUrl());
        assertEquals(token, shadowOf(wv).getLastAdditionalHttpHeaders().get("TOKENID"));
        assertTrue(load(wv).contains("杭州醇品贸易有限公司"));
        assertEquals(View.VISIBLE, wv.getVisibility());
    }
}
