package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.winebuyer.ui.ChooseCouponActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.ReceiverListActivity;
import com.tellerex.winebuyer.ui.SettlementActivity;
import com.tellerex.winebuyer.ui.UnpaidActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** C2 settlement and C3 choose coupon. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.stop();
    }

    private void openSettlement() throws Exception {
        CartTest.openCart(host);
        host.click(R.id.viewSettlement_menuTv);
        assertTrue(host.top() instanceof SettlementActivity);
    }

    private JsonObject state() {
        return JsonParser.parseString(host.server.stateJson("13800000001")).getAsJsonObject();
    }

    private JsonObject buyer() {
        return state().getAsJsonObject("buyer");
    }

    private JsonObject newestOrder() {
        JsonArray orders = state().getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void settlementTakesAddressPocketMoneyAndCommentThenPlacesAnOnlineOrder() throws Exception {
        openSettlement();
        assertTrue(host.texts().contains("张伟"));
        assertTrue(host.texts().contains("应付金额：¥396.00"));

        host.click(R.id.address);
        assertTrue(host.top() instanceof ReceiverListActivity);
        CartTest.clickRow(host, "李娜");
        assertTrue(host.texts().contains("李娜"));

        host.click(R.id.settlement_modulePocketRl);
        assertTrue(host.texts().contains("应付金额：¥307.50"));
        host.type(R.id.item_cart_remarksEdt, "请尽快发货");
        host.click(R.id.viewSettlement_menuTv);
        assertTrue(host.top() instanceof UnpaidActivity);

        JsonObject order = newestOrder();
        assertEquals("pending_payment", order.get("status").getAsString());
        assertEquals("李娜", order.getAsJsonObject("address").get("addressee").getAsString());
        assertEquals("请尽快发货", order.get("order_comment").getAsString());
        assertEquals("88.50", order.get("pocket").getAsString());
        assertEquals("0.00", buyer().get("amount").getAsString());
        assertEquals("[{\"id\":205,\"qty\":1,\"sel\":0}]", buyer().get("cart").toString());
    }

    @Test
    public void eachStoreKeepsItsOwnRemarkAsTheListScrolls() throws Exception {
        host.server.withState(s -> s.getAsJsonArray("buyers").get(0).getAsJsonObject().add("cart", JsonParser.parseString(
                "[{\"id\":102,\"qty\":2,\"sel\":1},{\"id\":205,\"qty\":3,\"sel\":1},{\"id\":301,\"qty\":1,\"sel\":1}]")));
        openSettlement();
        ((TextView) CartTest.in(host, "拉菲珍藏波尔多红葡萄酒", R.id.item_cart_remarksEdt)).setText("请尽快发货");
        View list = host.top().findViewById(R.id.settlement_expanableListView);
        for (int i = 0; i < 20 && !host.texts().contains("青岛经典啤酒"); i++) host.drag(list, -list.getHeight());
        TextView remark = (TextView) CartTest.in(host, "青岛经典啤酒", R.id.item_cart_remarksEdt); // its row showed the first store before
        assertEquals("", remark.getText().toString());
        remark.setText("周末送货");
        host.click(R.id.viewSettlement_menuTv);
        Map<String, JsonElement> comments = new HashMap<>(); // the newest order of each store
        for (JsonElement order : state().getAsJsonArray("orders"))
            comments.put(order.getAsJsonObject().get("store_id").getAsString(), order.getAsJsonObject().get("order_comment"));
        assertEquals("请尽快发货", comments.get("1").getAsString());
        assertEquals("周末送货", comments.get("3").getAsString());
    }

    @Test
    public void cashOnDeliveryOpensTheOrdersToShip() throws Exception {
        openSettlement();
        host.click(R.id.offline);
        host.click(R.id.viewSettlement_menuTv);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(2, ((ViewPager) host.top().findViewById(R.id.f_order_viewpager)).getCurrentItem());
        assertEquals("pending_shipment", newestOrder().get("status").getAsString());
        assertEquals("offline", newestOrder().get("payment_method").getAsString());
    }

    @Test
    public void aGiftShowsFreeAndIsNotOrderedAsGoods() throws Exception {
        host.server.withState(s -> s.getAsJsonArray("buyers").get(0).getAsJsonObject()
                .add("cart", JsonParser.parseString("[{\"id\":107,\"qty\":1,\"sel\":1}]")));
        openSettlement();
        assertTrue(host.texts().contains("应付金额：¥158.00"));
        CartTest.scrollTo(host, host.top().findViewById(R.id.settlement_expanableListView), "海马刀开瓶器");
        assertTrue(host.texts().contains("海马刀开瓶器\n赠品\n¥0.00\nx1"));
        host.click(R.id.viewSettlement_menuTv);
        assertEquals("[{\"id\":107,\"qty\":1,\"price\":\"158.00\"},{\"id\":110,\"qty\":1,\"price\":\"0.00\",\"gift\":1}]",
                newestOrder().get("items").toString());
    }

    @Test
    public void goodsGoneOutOfStockCloseTheSettlement() throws Exception {
        CartTest.openCart(host);
        host.server.withState(s -> s.getAsJsonArray("products").forEach(p -> {
            if (p.getAsJsonObject().get("id").getAsInt() == 102) p.getAsJsonObject().addProperty("stock", 1);
        }));
        host.click(R.id.viewSettlement_menuTv);
        assertEquals("拉菲珍藏波尔多红葡萄酒库存不足", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void aChosenCouponLowersThePaymentAndIsUsedByTheOrder() throws Exception {
        openSettlement();
        assertTrue(host.texts().contains("2张可用"));
        host.click(R.id.confirmorder_myCouponRel);
        assertTrue(host.top() instanceof ChooseCouponActivity);
        assertTrue(host.texts().contains("可使用优惠券（2）"));
        CartTest.clickRow(host, "醇香酒庄20元券");
        assertTrue(host.top() instanceof SettlementActivity);
        assertTrue(host.texts().contains("已优惠20.00元"));
        assertTrue(host.texts().contains("应付金额：¥376.00"));

        host.click(R.id.viewSettlement_menuTv);
        assertEquals("20.00", newestOrder().get("coupon_price").getAsString());
        assertEquals(1, buyer().getAsJsonArray("coupons").get(0).getAsJsonObject().get("used").getAsInt());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void reusedCouponRowsShowTheirDescriptionAndFaceValueAtItsSize() throws Exception {
        WalletTest.couponsWithoutDescriptionFirst(host);
        openSettlement();
        host.click(R.id.confirmorder_myCouponRel);
        WalletTest.scrollToTheDescribedCoupon(host, host.top().findViewById(R.id.pullRefreshListView), "(全部店铺通用)");
    }

    @Test
    public void aPullWithoutNetworkEndsAndTheNextPullReloads() throws Exception {
        openSettlement();
        host.click(R.id.confirmorder_myCouponRel);
        PullToRefreshListView list = host.top().findViewById(R.id.pullRefreshListView);
        host.online(false);
        host.drag(list, list.getHeight());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isRefreshing());

        host.online(true);
        host.drag(list, list.getHeight());
        assertTrue(host.waitFor(() -> host.texts().contains("醇香酒庄20元券")));
    }

    @Test
    public void couponsAreReleasedAndBoundByCode() throws Exception {
        host.server.withState(s -> s.getAsJsonArray("buyers").get(0).getAsJsonObject().getAsJsonArray("coupons").remove(1));
        openSettlement();
        host.click(R.id.confirmorder_myCouponRel);
        CartTest.clickRow(host, "醇香酒庄20元券");
        host.click(R.id.confirmorder_myCouponRel);
        host.click(CartTest.in(host, "醇香酒庄20元券", R.id.item_Coupon_selectIv));
        assertEquals("已取消优惠券", ShadowToast.getTextOfLatestToast());
        assertTrue(buyer().getAsJsonArray("coupons").get(0).getAsJsonObject().get("occupied") == null);

        host.type(R.id.chooseCouponCode, "NOPE");
        host.click(R.id.chooseCouponBind);
        assertEquals("优惠券码无效", ShadowToast.getTextOfLatestToast());
        host.type(R.id.chooseCouponCode, "BEER8");
        host.click(R.id.chooseCouponBind);
        assertEquals("该优惠券已领取，但不适用于当前商品", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("环球酒窖8元券"));
        assertTrue(host.texts().contains("不可使用优惠券（1）"));

        host.type(R.id.chooseCouponCode, "ALL10");
        host.click(R.id.chooseCouponBind);
        assertTrue(host.top() instanceof SettlementActivity);
        assertTrue(host.texts().contains("已优惠10.00元"));
        assertTrue(host.texts().contains("应付金额：¥386.00"));
    }
}
