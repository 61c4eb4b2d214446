/*
 * Exercises the buyer's browsing flows end to end through Host and its replacement server: main
 * tabs, the shop screen, favourites, goods detail, QR scanning, the native home feed, recreation
 * and paging. Each test starts with the seeded buyer signed in. It drives screens by tapping the
 * text they show, using BrowseBase. It then checks both the UI and the server's copy of the buyer
 * (cart quantities, wish lists), read back through stateJson. Some tests reshape the seeded state
 * with withState, or replace one endpoint's answer with answer, before the request that should see
 * the change.
 */
package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.tellerex.winebuyer.ui.CollectActivity;
import com.tellerex.winebuyer.ui.GoodDetailActivity;
import com.tellerex.winebuyer.ui.GoodListActivity;
import com.tellerex.winebuyer.ui.JSBrigeWebViewActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.ShopActivity;
import com.tellerex.winebuyer.ui.fragment.HomeFragment;
import com.tellerex.winebuyer.ui.fragment.MyHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** B1 main tabs, B8 shop, B9 favourites, B10 goods detail, B11 scan, B12 native home feed. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends BrowseBase {
    /**
     * Runs before every test, so each screen starts with BUYER signed in, and cartQty and wished
     * read that buyer's state.
     */
    @Before
    public void signIn() throws Exception {
        host.signIn(BUYER, "123456");
    }

    /**
     * Looks the tab up by its tag in the support fragment manager; the result is null if that tab
     * was never added.
     */
    private Fragment tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void mainTabsKeepStateFollowExtrasShowBadgeAndExitOnSecondBack() throws Exception {
        // Raising the first cart line to 149 pushes the cart total past 99, so the badge's cap can
        // be checked.
        host.server.withState(s -> s.getAsJsonArray("buyers").get(0).getAsJsonObject().getAsJsonArray("cart")
                .get(0).getAsJsonObject().addProperty("qty", 149));
        // a page opened from a notification, before the main screen exists, asks for the cart tab
        Activity page = host.start(JSBrigeWebViewActivity.class, new Intent().putExtra("url", host.server.baseUrl() + "/website/about.html"));
        // Hands a CARTS call to the page's bridge as the page script would. The app answers by
        // bringing up the main screen, which is why host.top() can be cast to MainActivity next.
        bridge(page.findViewById(R.id.webView), "CARTS", "{\"tagName\":\"carts\"}");
        MainActivity main = (MainActivity) host.top();
        assertEquals("99+", text(R.id.main_cart_total_count)); // 150 in the cart
        Fragment home = tab(main, MainActivity.HOME);
        // Switching tabs shows one fragment and hides the other, so the home fragment still exists
        // but reports hidden.
        assertTrue(tab(main, MainActivity.CART).isVisible() && home.isHidden());
        host.click(R.id.view_menu_homeRL);
        assertTrue(home.isVisible() && tab(main, MainActivity.CART).isHidden());

        // A second start with a tab extra must reach the existing MainActivity (assertSame) and
        // select the order tab and its third page, index 2.
        host.start(MainActivity.class, new Intent().putExtra(MainActivity.SELECTED_TAB, MainActivity.MYORDER).putExtra("childTab", 2));
        assertSame(main, host.top());
        assertTrue(tab(main, MainActivity.MYORDER).isVisible());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.f_order_viewpager)).getCurrentItem());

        // The first back press only toasts. Idling 3 seconds lets that window lapse, so the next
        // press again counts as a first press, and only the press straight after it finishes the
        // activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_buyer), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // too late for a second press
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void shopShowsTabsCollectsAndOpensCategoryContactAndDetails() {
        // The shop id travels as the string extra "1". Seeded store 1 has the hot and new tabs,
        // the favourite flag and the contact agents checked below.
        ShopActivity shop = host.start(ShopActivity.class, new Intent().putExtra("shopId", "1"));
        assertEquals("醇香酒庄", text(R.id.baseTitle_milddleTv));
        assertEquals("3", text(R.id.detail_cart_total_count));
        assertTrue(shows("拉菲传奇波尔多红葡萄酒") && !shows("干露缘峰霞多丽白葡萄酒")); // hot tab
        tap("新品");
        assertTrue(shows("干露缘峰霞多丽白葡萄酒") && !shows("拉菲传奇波尔多红葡萄酒"));
        // The row's add button changes the server cart at once, because cartQty reads it right
        // after. The badge updates later, hence waitFor for the count to go from 3 to 4.
        host.click(inRow("干露缘峰霞多丽白葡萄酒", R.id.item_shop_addCartIv));
        assertEquals(1, cartQty(105));
        assertTrue(host.waitFor(() -> "4".equals(text(R.id.detail_cart_total_count))));

        // The favourite control's selected state mirrors the seeded wish_stores entry, and each
        // tap toggles both that state and the server list.
        assertTrue(find("收藏").isSelected()); // seeded favourite
        tap("收藏");
        assertFalse(wished("wish_stores", 1) || find("收藏").isSelected());
        tap("收藏");
        assertTrue(wished("wish_stores", 1));

        host.click(R.id.shop_shopContactRel);
        // Contacts and categories open as popup windows, not activities, so they are taken from
        // the application's latest popup and searched with Host.find on its content view.
        PopupWindow agents = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(agents.isShowing() && Host.find(agents.getContentView(), "醇香酒庄客服小美") != null);
        agents.dismiss();

        host.click(R.id.shop_categoryRel);
        PopupWindow categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(Host.find(categories.getContentView(), "洋酒"));
        assertTrue(host.top() instanceof GoodListActivity);
        assertTrue(shows("轩尼诗VSOP干邑") && !shows("轩尼诗新点")); // this store's spirits only
        // Finishing and settling brings the shop screen back on top for the next click.
        host.top().finish();
        host.settle();

        host.click(R.id.shop_shopDetailTv);
        assertTrue(host.top() instanceof JSBrigeWebViewActivity);
        // Only the URL the web view was asked to load is checked; no page is played through load
        // here.
        assertEquals(host.server.baseUrl() + "/store/intro?id=1", shadowOf((WebView) host.top().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void favouritesAddToCartRemoveAndOpenShops() {
        host.start(MainActivity.class);
        // Opened on top of MainActivity so the back stack matches the app's own path.
        host.start(CollectActivity.class); // as the user centre opens it
        assertTrue(shows("拉菲传奇波尔多红葡萄酒") && shows("五粮液52度普五"));
        host.click(inRow("五粮液52度普五", R.id.item_collectGood_addCartTv));
        assertEquals(1, cartQty(203));
        // A goods item still under review keeps the user on this screen and only toasts.
        tap("干露侯爵珍藏"); // still under review: stays
        assertEquals("该商品正在审核中", ShadowToast.getTextOfLatestToast());
        host.click(inRow("拉菲传奇波尔多红葡萄酒", R.id.item_collectGood_menuTv));
        // The row menu opens a dialog whose cancel action removes the favourite. The row
        // disappears only after the server answers, hence waitFor, and wish_products then lacks
        // 101.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_collectGood_cancelCollectTv));
        assertTrue(host.waitFor(() -> !shows("拉菲传奇波尔多红葡萄酒")));
        assertFalse(wished("wish_products", 101));

        // The stores tab lists only the buyer's favourite stores, so a store missing from
        // wish_stores must not show.
        tap("店铺");
        assertTrue(shows("醇香酒庄") && shows("环球酒窖") && !shows("白酒坊"));
        host.click(inRow("醇香酒庄", R.id.item_collectShop_cancelTv));
        assertTrue(host.waitFor(() -> !shows("醇香酒庄")));
        assertFalse(wished("wish_stores", 1));
        tap("环球酒窖");
        assertTrue(host.top() instanceof ShopActivity);
        // The shop id reaches ShopActivity as a string extra, here store 3.
        assertEquals("3", host.top().getIntent().getStringExtra("shopId"));
    }

    /**
     * storeId is always "0" here; the shop link test expects the detail screen to use the
     * product's own store instead.
     */
    private Activity detail(String storeProductId) {
        return host.start(GoodDetailActivity.class, new Intent().putExtra("store_product_id", storeProductId).putExtra("storeId", "0"));
    }

    @Test
    public void goodsDetailShowsProductAddsQuantityCollectsAndOpensCartAndShop() {
        MainActivity main = host.start(MainActivity.class);
        detail("101");
        assertTrue(shows("拉菲传奇波尔多红葡萄酒") && shows("法国 750ml") && shows("¥118.00-128.00") && shows("6瓶起每瓶118元")
                && shows("库存：50") && shows("醇香酒庄"));
        assertEquals("3", text(R.id.detail_cart_total_count));
        // Two + taps raise the quantity from 1 to 3. The add then puts 3 into the cart, and the
        // badge goes from 3 to 6.
        host.click(R.id.detail_qty_addTv);
        host.click(R.id.detail_qty_addTv);
        host.click(R.id.detail_addCartTv);
        assertEquals(3, cartQty(101));
        assertTrue(host.waitFor(() -> "6".equals(text(R.id.detail_cart_total_count))));

        assertEquals("已收藏", text(R.id.detail_collectTv)); // seeded favourite
        host.click(R.id.detail_collectTv);
        assertFalse(wished("wish_products", 101));
        assertEquals("收藏", text(R.id.detail_collectTv));
        host.click(R.id.detail_collectTv);
        assertTrue(wished("wish_products", 101));

        host.click(R.id.detail_storeLayout);
        assertTrue(host.top() instanceof ShopActivity);
        assertEquals("1", host.top().getIntent().getStringExtra("shopId")); // the product's store, not "0"
        host.top().finish();
        host.settle();
        // The cart icon returns to the existing MainActivity with its cart tab shown, rather than
        // opening a new main screen.
        host.click(R.id.goodDetail_rightIv);
        assertSame(main, host.top());
        assertTrue(tab(main, MainActivity.CART).isVisible());
    }

    @Test
    public void goodsDetailKeepsTheQuantityWithinStockAndShowsRefusals() {
        // The typed 9 is above the stock of 4, so the add sends 4. A further + stays at 4 with a
        // stock-limit toast. Adding 4 more would make 8 in the cart, so that add is refused and
        // the cart keeps 4.
        detail("305"); // 4 in stock
        host.type(R.id.detail_qtyEdt, "9");
        host.click(R.id.detail_addCartTv);
        assertEquals(4, cartQty(305));
        host.click(R.id.detail_qty_addTv);
        assertEquals("4", text(R.id.detail_qtyEdt));
        assertEquals("已达到库存上限", ShadowToast.getTextOfLatestToast());
        host.click(R.id.detail_addCartTv); // 8 would exceed the stock
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(4, cartQty(305));
    }

    /** Writes a picture: white, with a QR code of text when given. */
    private static File picture(File file, String text) throws Exception {
        // Each pixel of the 300x300 image is black where the QR matrix is set and white elsewhere.
        // With text null the picture is all white and holds no code.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) image.setRGB(x, y, code != null && code.get(x, y) ? 0 : 0xffffff);
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void scanReadsTheQrCodeOfAPictureAndOpensItsPage() throws Exception {
        MediaApps.install();
        host.start(MainActivity.class);
        host.click(R.id.f_home_sweepTv);
        Activity scan = host.top();
        scan.findViewById(R.id.detail_scan_cameraTv).performClick(); // the camera takes a picture without a code
        // The camera request is captured rather than run. Its EXTRA_OUTPUT uri is queried for a
        // file path in column 0, and a blank picture is written there before the result is
        // delivered, as a camera would do.
        ShadowActivity.IntentForResult shot = shadowOf(scan).getNextStartedActivityForResult();
        try (Cursor output = scan.getContentResolver().query((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null, null, null)) {
            output.moveToFirst();
            picture(new File(output.getString(0)), null);
        }
        shadowOf(scan).receiveResult(shot.intent, Activity.RESULT_OK, null);
        host.settle();
        // With no code in the picture, the scan screen stays on top and toasts.
        assertSame(scan, host.top());
        assertEquals(scan.getString(R.string.detail_scan_no_code), ShadowToast.getTextOfLatestToast());

        String url = host.server.baseUrl() + "/goods_info/203"; // a product's code
        scan.findViewById(R.id.detail_scan_galleryTv).performClick(); // the user picks a picture of a code
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The gallery result carries a file uri of a picture that encodes a goods URL on the
        // server. The scan screen finishes and opens the bridge web view, and load plays the page
        // so that its title reaches the title bar.
        File file = picture(File.createTempFile("code", ".png"), url);
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        host.settle();
        assertTrue(host.top() instanceof JSBrigeWebViewActivity && scan.isFinishing());
        load(host.top().findViewById(R.id.webView));
        assertEquals("五粮液52度普五", text(R.id.baseTitle_milddleTv)); // the product's page
    }

    @Test
    public void nativeHomeFeedShowsTheServersHomeSections() throws Exception {
        MainActivity main = host.start(MainActivity.class); // MyHomeFragment is not wired: hosted here by hand
        MyHomeFragment feed = new MyHomeFragment();
        // commitNow attaches the fragment synchronously, so its view and first request exist
        // before settle runs.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_fLayout, feed).commitNow();
        host.settle();
        assertTrue(shows("醇香酒庄") && shows("白酒") && shows("¥2699.00"));
        assertTrue(shows("拉菲传奇波尔多红葡萄酒") && shows("法国 750ml")); // the first hot product

        // The replaced home answer keeps one hot product with only an id and a price. After a
        // pull-down refresh, that row must no longer show the earlier product's name and subtitle.
        host.server.answer("app/home", info -> JsonParser.parseString("{\"hot\":[{\"store_product_entity_id\":\"101\",\"store_product_final_price\":\"128.00\"}]}"));
        pull(feed.getView().findViewById(R.id.pullScrollView), false); // now without its name and subtitle
        assertFalse(shows("拉菲传奇波尔多红葡萄酒") || shows("法国 750ml"));
    }

    @Test
    public void mainScreenRecreatedHoldsOneHomeTab() {
        // Built with a controller rather than Host so that recreate can be called. The rebuilt
        // activity must not add a second HomeFragment next to the restored one. The controller
        // also tears the activity down itself at the end.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        host.settle();
        main.recreate(); // a rotation
        host.settle();
        int homes = 0;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) homes++;
        assertEquals(1, homes);
        main.pause().stop().destroy();
    }

    @Test
    public void shopListComesBackOnlineAndAsksAgainForAFailedPage() throws Exception {
        // Adds eight hot products, ids 150 to 157, to store 1, so its hot list holds 12 and needs
        // two pages: 10, then 2.
        host.server.withState(s -> {
            JsonArray products = s.getAsJsonArray("products");
            for (int i = 0; i < 8; i++)
                products.add(JsonParser.parseString("{\"id\":" + (150 + i) + ",\"store\":1,\"cat\":1,\"brand\":11,\"attr\":{},\"name\":\"醇香特选" + i
                        + "\",\"sub\":\"\",\"price\":\"99.00\",\"stock\":10,\"sell\":0,\"img\":\"red.png\",\"hot\":1}"));
        });
        // The shop starts offline, so its first load fails. Going online and coming back from
        // another screen must reload the list when the shop resumes.
        host.online(false);
        ShopActivity shop = host.start(ShopActivity.class, new Intent().putExtra("shopId", "1"));
        View list = shop.findViewById(R.id.shop_pullListView);
        host.online(true);
        host.start(JSBrigeWebViewActivity.class, new Intent().putExtra("url", host.server.baseUrl() + "/website/about.html"));
        host.top().finish();
        host.settle(); // the shop screen resumes
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, rows(list)); // 12 hot goods: 10 + 2

        host.online(false);
        // A failed second page must not count as loaded: the next pull asks for that page again
        // and the list reaches 12 rows.
        pull(list, true); // the second page fails
        host.online(true);
        pull(list, true);
        assertEquals(12, rows(list));
    }

    @Test
    public void shopRowsShowNothingOfTheLastProductForMissingFields() {
        host.start(ShopActivity.class, new Intent().putExtra("shopId", "1"));
        assertTrue(shows("拉菲传奇波尔多红葡萄酒") && shows("¥128.00"));
        // The new-items answer now holds one product with only an id and a store. It lands in the
        // row view that showed the first hot product, and none of that product's texts may remain
        // there.
        host.server.answer("store_product/get_product", info -> JsonParser.parseString("{\"total_rows\":\"1\",\"items\":[{\"store_product_entity_id\":\"150\",\"store_product_store_id\":\"1\"}]}"));
        tap("新品"); // one product without name, subtitle, price or stock, in the row of the first hot one
        assertFalse(shows("拉菲传奇波尔多红葡萄酒") || shows("法国 750ml") || shows("¥128.00") || shows("库存：50"));
    }
}
