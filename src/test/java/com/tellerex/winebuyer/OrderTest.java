/*
 * Checks the orders tab, order detail, refund and user centre screens end to end against the test
 * server, whose seeded orders 5001 to 5008 sit in different statuses. Tests sign the seeded buyer
 * in, open screens through host, and tap sub-tabs, rows and buttons found by their text. They
 * compare what the screens show with the server state read back through state(), order() and
 * find(). page() reaches the fragment behind the pager's current sub-tab, so checks read the shown
 * sub-tab. The tall-screen qualifier gives lists room to lay out more rows, and some tests call
 * the server directly through host.post to check rules the screens cannot reach.
 */
package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.model.OrderInfo;
import com.tellerex.winebuyer.ui.ApplyRefundAcivity;
import com.tellerex.winebuyer.ui.CollectActivity;
import com.tellerex.winebuyer.ui.ConversationListActivity;
import com.tellerex.winebuyer.ui.CouponListsActivity;
import com.tellerex.winebuyer.ui.GoodDetailActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.OrderDetailActivity;
import com.tellerex.winebuyer.ui.PayWayActivity;
import com.tellerex.winebuyer.ui.PocketMoneyActivity;
import com.tellerex.winebuyer.ui.ReceiverListActivity;
import com.tellerex.winebuyer.ui.RegisterManagerActivity;
import com.tellerex.winebuyer.ui.SettingsActivity;
import com.tellerex.winebuyer.ui.SettlementActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** O1 orders tab, O2 order detail, O3 refund, O4 user centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own host.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.stop();
    }

    /** Signs the seeded buyer in and opens the orders tab as a user does. */
    private void openOrders() throws Exception {
        AppStatic.orderTab = 0; // the order sub-tab a fresh process starts on
        host.signIn("13800000001", "123456");
        host.start(MainActivity.class);
        // The orders tab then opens on the sub-tab orderTab names, here the first, which lists all
        // orders.
        host.click(R.id.view_menu_orderRL);
    }

    /** The sub-tab page now showing in the orders tab. */
    private View page() {
        ViewPager pager = host.top().findViewById(R.id.f_order_viewpager);
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so the lookup with the current item returns the shown page; the tag exists only once
        // that page has been created.
        return ((FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.f_order_viewpager + ":" + pager.getCurrentItem()).getView();
    }

    /** Taps the orders sub-tab with this title. */
    private void subTab(String title) {
        // Finds the view showing the title inside the tab strip and clicks it.
        host.click(Host.find(host.top().findViewById(R.id.f_order_tabstrip), title));
    }

    /** Taps the list row (or detail line) that shows this text. */
    private void tapRow(View root, String text) {
        // A text inside a row often has no click listener, so the walk climbs parents until one
        // that has one, then clicks that view.
        View row = Host.find(root, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        host.click(row);
    }

    /** Opens an order's detail as the orders list does. */
    private void openDetail(String entityId) {
        // Only entity_id is set on the order passed in the extra; its other fields stay at their
        // defaults.
        OrderInfo order = new OrderInfo();
        order.entity_id = entityId;
        host.start(OrderDetailActivity.class, new Intent().putExtra("order_detail", order));
    }

    /** The detail's shown action buttons, in screen order. */
    private String detailActions() {
        // The action buttons share payButton's parent; its texts with newlines turned to spaces
        // and trimmed give, for an unpaid order, "申请退款 取消订单 去支付".
        return Host.texts((View) host.top().findViewById(R.id.payButton).getParent()).replace('\n', ' ').trim();
    }

    private void confirmAlert() {
        // Presses the positive button of the latest AlertDialog, then settles so the request and
        // screen change it starts finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    private void back() {
        // Finishes the top activity directly instead of a back press; settle brings the screen
        // beneath back.
        host.top().finish();
        host.settle();
    }

    private JsonObject state() {
        // Parses the server's state for the seeded buyer afresh on each call, so it reflects every
        // request made up to then.
        return JsonParser.parseString(host.server.stateJson("13800000001")).getAsJsonObject();
    }

    private JsonObject order(String entityId) {
        return find(state().getAsJsonArray("orders"), "entity_id", entityId);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        // Returns the first element whose key has that string value, or null when none matches.
        for (JsonElement e : list) if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void ordersTabListsOrdersByStatusAndPaysOne() throws Exception {
        openOrders();
        assertTrue(Host.texts(page()).contains("麦芽威士忌12年")); // all orders, newest first
        subTab("待付款");
        String unpaid = Host.texts(page());
        // The unpaid sub-tab holds the unpaid order with its total and the merged payment button,
        // and not the order awaiting shipment.
        assertTrue(unpaid.contains("拉菲传奇波尔多红葡萄酒\n") && unpaid.contains("¥ 256.00") && unpaid.contains("合并付款"));
        assertFalse(unpaid.contains("茅台王子酒"));
        // Paying a single order opens the payment screen with the same total; back returns to the
        // tab.
        host.click(Host.find(page(), "付款"));
        assertTrue(host.top() instanceof PayWayActivity);
        assertTrue(host.texts().contains("¥256.00"));
        back();
        // The refunds sub-tab lists the orders with refund requests and leaves out the order
        // awaiting receipt, which has none yet.
        subTab("退款/售后");
        String refunds = Host.texts(page());
        assertTrue(refunds.contains("拉菲珍藏波尔多红葡萄酒") && refunds.contains("麦芽威士忌12年"));
        assertFalse(refunds.contains("干露红魔鬼赤霞珠"));
    }

    @Test
    public void ordersListOffersTheActionEachStatusAllows() throws Exception {
        openOrders();
        subTab("待发货");
        assertTrue(Host.texts(page()).contains("茅台王子酒"));
        // In the awaiting-shipment sub-tab none of pay, confirm receipt or buy again is offered.
        for (String action : new String[] {"付款", "确认收货", "再次购买"}) assertNull(Host.find(page(), action));

        subTab("待收货");
        // Confirming receipt and pressing OK in the dialog sets order 5003 complete on the server,
        // and the now empty sub-tab shows its no-data text.
        host.click(Host.find(page(), "确认收货"));
        host.click(Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("complete", order("5003").get("status").getAsString());
        assertTrue(Host.texts(page()).contains("还没有相关数据"));

        subTab("已完成"); // 5008 (refund asked) offers nothing, 5004 and 5003 buy again
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // buy-again texts even when the text ends with one: here 2.
        assertEquals(2, Host.texts(page()).split("再次购买", -1).length - 1);
        host.click(Host.find(page(), "再次购买"));
        assertTrue(host.top() instanceof SettlementActivity);
    }

    @Test
    public void mergedPaymentTakesTheFirstOrderDiscountFromMinMoney() throws Exception {
        host.server.withState(s -> {
            // Gives order 5001 a first-order discount of 10.00.
            JsonObject first = find(s.getAsJsonArray("orders"), "entity_id", "5001"); // goods 256.00
            first.addProperty("first_discount", "10.00"); // as the checkout leaves a new buyer's order
        });
        openOrders();
        subTab("待付款");
        assertTrue(Host.texts(page()).contains("¥ 256.00"));
        // Selecting all: the 256.00 order minus the 10.00 discount gives a 246.00 total, shown
        // with the discount's line.
        host.click(page().findViewById(R.id.viewSettlement_allSelectBox));
        String bar = Host.texts(page().findViewById(R.id.my_order_list_bottomLayout));
        assertTrue(bar.contains("合计：¥246.00") && bar.contains("首单减免：新用户首单满100元减10元"));
        host.click(Host.find(page(), "合并付款"));
        assertTrue(host.texts().contains("¥246.00")); // the payment asks what the list promised
        back();

        // Raising the minimum to 300.00 leaves the 256.00 order below it; switching sub-tabs away
        // and back reloads the list, and the total falls back to 256.00 without a discount line.
        host.server.withState(s -> s.getAsJsonObject("first_order").addProperty("min_money", "300.00"));
        subTab("待发货");
        subTab("待付款");
        host.click(page().findViewById(R.id.viewSettlement_allSelectBox));
        bar = Host.texts(page().findViewById(R.id.my_order_list_bottomLayout));
        assertTrue(bar.contains("合计：¥256.00") && !bar.contains("首单减免"));
    }

    @Test
    public void ordersListPagesUntilTotalRows() throws Exception {
        host.server.withState(s -> {
            JsonArray orders = s.getAsJsonArray("orders");
            // Five copies of order 5005 with ids 5009 to 5013 make 13 orders.
            for (int id = 5009; id <= 5013; id++) {
                JsonObject copy = find(orders, "entity_id", "5005").deepCopy();
                copy.addProperty("entity_id", id);
                orders.add(copy);
            }
        });
        openOrders();
        PullToRefreshExpandableListView list = page().findViewById(R.id.my_order_pullExpanableListView);
        ExpandableListView rows = list.getRefreshableView();
        // The first load shows 10 groups and one pull-up adds the last 3; a second pull-up finds
        // none left, so the count stays 13 and a toast says there is no more data.
        assertEquals(10, rows.getExpandableListAdapter().getGroupCount());
        pullUp(list);
        assertEquals(13, rows.getExpandableListAdapter().getGroupCount());
        pullUp(list);
        assertEquals(13, rows.getExpandableListAdapter().getGroupCount());
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    /** Scrolls to the end of the list and drags it up, as a user asks for more. */
    private void pullUp(PullToRefreshExpandableListView list) {
        // Selecting the last row brings the end into view first; the drag goes down at y 400,
        // moves up in 20 px steps from 380 to 0 (twenty moves) and lifts at 0, all stamped with
        // one time.
        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
        host.settle();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int y = 380; y >= 0; y -= 20) list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
        host.settle();
    }

    @Test
    public void orderDetailShowsTheOrderAndCancelsIt() throws Exception {
        openOrders();
        subTab("待付款");
        host.click(page().findViewById(R.id.viewSettlement_allSelectBox)); // chosen for a merged payment
        // The detail shows the order number, status, receiver and address, shop, goods, price and
        // submission line, and the actions refund, cancel and pay.
        tapRow(page(), "拉菲传奇波尔多红葡萄酒");
        assertTrue(host.top() instanceof OrderDetailActivity);
        String detail = host.texts();
        for (String shown : new String[] {"订单号：202405010001", "待付款", "张伟", "浙江省杭州市西湖区文三路100号", "醇香酒庄",
                "拉菲传奇波尔多红葡萄酒", "¥256.00", "订单已提交，等待付款: 2024-05-01 09:00:00"})
            assertTrue(shown, detail.contains(shown));
        assertEquals("申请退款 取消订单 去支付", detailActions());

        ListView goods = host.top().findViewById(R.id.orderDetailGoodsListView);
        // Tapping the first goods row opens that product's detail.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        host.settle();
        assertTrue(host.top() instanceof GoodDetailActivity);
        back();

        // Cancelling after the confirmation returns to the main screen, marks 5001 canceled and
        // leaves product 101 with stock 52 on the server.
        host.click(R.id.cancleOrderButton);
        confirmAlert();
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("canceled", order("5001").get("status").getAsString());
        host.server.withState(s -> assertEquals(52, find(s.getAsJsonArray("products"), "id", "101").get("stock").getAsInt()));
        assertTrue(Host.texts(page()).contains("还没有相关数据")); // the unpaid list reloads
        host.click(Host.find(page(), "合并付款")); // the canceled order is no longer chosen
        assertEquals("请选择订单!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void orderDetailShowsTheActionsEachStatusAllows() throws Exception {
        host.signIn("13800000001", "123456");
        String[][] expected = {{"5002", "申请退款 取消订单"}, {"5003", "申请退款 确认收货"}, {"5004", "申请假货赔付 申请退款 再次购买"},
                {"5005", "申请退款 加回购物车 再次购买"}, {"5006", "申请退款 加回购物车 再次购买"}, {"5007", "申请退款"},
                {"5008", "申请退款 再次购买"}};
        // Each pair is an order id and the action buttons its detail must show; the assertion
        // message names the order that differs.
        for (String[] status : expected) {
            openDetail(status[0]);
            assertEquals(status[0], status[1], detailActions());
        }
        // The last detail opened, 5008, shows its refused refund with the reason given.
        assertTrue(host.texts().contains("退款被拒绝") && host.texts().contains("拒绝退货：  商品已开封，无法退款"));
    }

    @Test
    public void orderDetailActionsChangeTheOrder() throws Exception {
        host.signIn("13800000001", "123456");
        openDetail("5003");
        // Confirming receipt of 5003 on its detail makes it complete, and the actions change to
        // those of a completed order.
        host.click(R.id.sureAccepetButton);
        confirmAlert();
        assertEquals("complete", order("5003").get("status").getAsString());
        assertEquals("申请假货赔付 申请退款 再次购买", detailActions());

        host.click(R.id.salesFakeButton);
        WebView claimPage = ShadowDialog.getLatestDialog().findViewById(R.id.webContent);
        // The claim dialog's web view loads an ordinary link itself, since
        // shouldOverrideUrlLoading returns false for it.
        assertFalse(shadowOf(claimPage).getWebViewClient().shouldOverrideUrlLoading(claimPage, "http://hotel.example/")); // an ordinary link loads
        // Okaying the claim gives a success toast, removes the claim button and sets allow_fake to
        // 0; a direct second claim is refused.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_fakecompensation_okTv));
        assertEquals("申请成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("申请退款 再次购买", detailActions());
        assertEquals(0, order("5003").get("allow_fake").getAsInt());
        assertEquals("fail", host.post("sales_order", "set_order_fake", "id=5003").getString("result")); // one claim only

        openDetail("5005");
        host.click(R.id.backToCart);
        // Putting 5005 back in the cart, with the dialog's left choice emptying the cart first,
        // leaves the cart holding one selected item, 205 with quantity 6.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_leftTv)); // empty the cart first
        assertEquals("已回购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("[{\"id\":205,\"qty\":6,\"sel\":1}]", state().getAsJsonObject("buyer").get("cart").toString());
        // Buy again opens the settlement screen.
        host.click(R.id.buyAginFromCancleButton);
        assertTrue(host.top() instanceof SettlementActivity);
    }

    @Test
    public void serverAllowsOnlyTheStatusChangesOfEachStatus() throws Exception {
        host.signIn("13800000001", "123456");
        String[][] refused = {{"set_order_canceled", "5003"}, {"set_order_canceled", "5004"}, {"set_order_cfm_receiving", "5001"},
                {"set_order_cfm_receiving", "5002"}, {"set_order_fake", "5008"}, {"application_refund_order", "5001"},
                {"application_refund_order", "5007"}};
        // Each pair is a call and an order whose status must make the server refuse it;
        // reason_id=1 goes with every call, and the message names the call that was not refused.
        for (String[] call : refused)
            assertEquals(call[0] + " " + call[1], "fail", host.post("sales_order", call[0], "reason_id=1&id=" + call[1]).getString("result"));
        // The refused calls leave 5001 unpaid.
        assertEquals("pending_payment", order("5001").get("status").getAsString());
        // 5008's refund had been refused, and a new request puts it back to pending.
        assertEquals("success", host.post("sales_order", "application_refund_order", "reason_id=1&id=5008").getString("result"));
        assertEquals("pending", order("5008").getAsJsonObject("refund_info").get("refund_status").getAsString()); // asked again after a refusal
        // Signed in as another buyer, order 5001 is reported as not existing.
        host.signIn("13800000002", "123456");
        assertEquals("订单不存在", host.post("sales_order", "get_buyer_order_item", "id=5001").getString("info"));
    }

    @Test
    public void refundRequestFromTheOrderJoinsTheRefunds() throws Exception {
        openOrders();
        subTab("待收货");
        // Opening 5003 from the awaiting-receipt sub-tab and then its refund action shows the form
        // with the order number and the first reason chosen.
        tapRow(page(), "干露红魔鬼赤霞珠");
        host.click(Host.find(host.top().getWindow().getDecorView(), "申请退款"));
        assertTrue(host.top() instanceof ApplyRefundAcivity);
        assertTrue(host.texts().contains("订单号：202405020003") && host.texts().contains("商品破损")); // first reason chosen
        host.click(R.id.applyRefund_whyTv);
        ListView reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.view_pop_refundReason_lv);
        // Picks the second reason, position 1, in the popup; the click passes no view.
        reasons.performItemClick(null, 1, 1);
        host.type(R.id.applyRefund_detailEdt, "少发一瓶");
        // Submitting returns to the order detail, which shows the review status, the chosen reason
        // and the note, and the server stores reason id 2.
        host.click(R.id.applyRefund_okBtn);

        assertTrue(host.top() instanceof OrderDetailActivity); // back on the order, fetched again
        String detail = host.texts();
        assertTrue(detail.contains("退款审核中") && detail.contains("退货原因：  发错货") && detail.contains("买家备注：  少发一瓶"));
        assertEquals("2", order("5003").getAsJsonObject("refund_info").get("reason_id").getAsString());
        host.click(Host.find(host.top().getWindow().getDecorView(), "申请退款")); // still shown: the server refuses
        // A second submit is refused: the toast says a request was already submitted and the form
        // stays open.
        host.click(R.id.applyRefund_okBtn);
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof ApplyRefundAcivity);
        // Two back steps return to the orders tab, whose refunds sub-tab now lists the order under
        // review.
        back();
        back();
        subTab("退款/售后");
        assertTrue(Host.texts(page()).contains("干露红魔鬼赤霞珠\n") && Host.texts(page()).contains("退款审核中\n"));
        subTab("待收货"); // no receipt while the refund is under review
        assertNull(Host.find(page(), "确认收货"));
    }

    @Test
    public void userCentreShowsTheFiguresAndOpensEachEntry() throws Exception {
        host.signIn("13800000001", "123456");
        // start returns the main activity, kept to read the user centre and orders tab views while
        // other screens come and go.
        MainActivity main = host.start(MainActivity.class);
        host.click(R.id.view_menu_userRL);
        String centre = host.texts();
        assertTrue(centre.contains("杭州醇品贸易有限公司") && centre.contains("¥ 88.50") && centre.contains("2张优惠券"));
        // The unpaid badge counts one order.
        assertEquals("1", ((TextView) main.findViewById(R.id.view_userCenter_head_unpaidIv)).getText().toString());

        // Each entry pairs a view id with the screen class it must open; the assertion message
        // names the class expected.
        Object[][] entries = {{R.id.left, RegisterManagerActivity.class}, {R.id.address, ReceiverListActivity.class},
                {R.id.myCoupon, CouponListsActivity.class}, {R.id.relMoney, PocketMoneyActivity.class},
                {R.id.goodsCollected, CollectActivity.class}, {R.id.sellersCollected, CollectActivity.class},
                {R.id.f_userCenter_messageLayout, ConversationListActivity.class}, {R.id.f_userCenter_settingIv, SettingsActivity.class}};
        for (Object[] entry : entries) {
            host.click((Integer) entry[0]);
            assertTrue(entry[1].toString(), ((Class<?>) entry[1]).isInstance(host.top()));
            back();
        }
        // The hotline is clicked on main directly, and the dial intent is read from main's queue
        // of started activities.
        main.findViewById(R.id.hotline).performClick();
        assertEquals("tel:400-000-0000", shadowOf(main).getNextStartedActivity().getData().toString());

        host.click(R.id.view_userCenter_head_receiveLayout); // a new orders tab opens on the asked sub-tab
        // Position 3 is the awaiting-receipt sub-tab, which holds the order checked next.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.f_order_viewpager)).getCurrentItem());
        assertTrue(Host.texts(page()).contains("干露红魔鬼赤霞珠"));

        // After 5001 is canceled on the server, reopening the user centre hides the unpaid badge,
        // and the refunds entry opens sub-tab 5.
        host.server.withState(s -> find(s.getAsJsonArray("orders"), "entity_id", "5001").addProperty("status", "canceled"));
        host.click(R.id.view_menu_userRL);
        assertEquals(View.GONE, main.findViewById(R.id.view_userCenter_head_unpaidIv).getVisibility());
        host.click(R.id.view_userCenter_head_refundLayout);
        assertEquals(5, ((ViewPager) main.findViewById(R.id.f_order_viewpager)).getCurrentItem());
    }
}
