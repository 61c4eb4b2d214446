/*
 * Drives the payment flow end to end under Robolectric: each test places or reopens an order
 * through the shared Host and CartTest helpers, then picks a channel on the pay-way screen and
 * checks both the screens shown and the server's JSON state for buyer 13800000001. orders() parses
 * that state afresh on every call, so newest() reads the last entry as it stands at that moment.
 * markPaid edits the server state directly, as a payment notice would, so a test can check what a
 * later payment attempt does. PayTask.paidForTests is a static switch: one test sets it, and
 * tearDown clears it so it cannot carry into the next test.
 */
package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellerex.winebuyer.pay.YeePayWeb;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.PayResultActivity;
import com.tellerex.winebuyer.ui.PayWayActivity;
import com.tellerex.winebuyer.ui.UnpaidActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** C4 pay: the unpaid orders of a new order, the payment channels and their results. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * A new Host per test instance; it owns the fake server and is stopped after each test.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        // Reset before stopping the host because the static flag outlives this test instance.
        PayTask.paidForTests = false;
        host.stop();
    }

    /** Places an online order from the cart; the unpaid-order screen opens with it. */
    private void placeOrder() throws Exception {
        CartTest.openCart(host);
        // The first settlement click leads to the confirmation screen and the second submits the
        // order, as the discount test below also shows.
        host.click(R.id.viewSettlement_menuTv);
        host.click(R.id.viewSettlement_menuTv);
        // Waits rather than asserting at once because the order is created through the server
        // before the unpaid screen lists it.
        assertTrue(host.waitFor(() -> host.top() instanceof UnpaidActivity && host.texts().contains("付款")));
    }

    private JsonArray orders() {
        // Nothing is cached, so every assertion sees the server state as it is after the preceding
        // clicks.
        return JsonParser.parseString(host.server.stateJson("13800000001")).getAsJsonObject().getAsJsonArray("orders");
    }

    private JsonObject newest() {
        // Parses the state twice, once for the size and once for the lookup; correct only while no
        // order is added between the two calls.
        return orders().get(orders().size() - 1).getAsJsonObject();
    }

    /** The newest order paid meanwhile, as the payment channel's notice would leave it (the stand-ins never do). */
    private void markPaid() {
        // The id comes from a snapshot; the matching order is then changed inside the live state.
        String entityId = newest().get("entity_id").getAsString();
        host.server.withState(s -> {
            for (JsonElement e : s.getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (!entityId.equals(order.get("entity_id").getAsString())) continue;
                // Fails loudly rather than marking an order twice, so a mistaken call surfaces as
                // a test error.
                if (!"pending_payment".equals(order.get("status").getAsString())) throw new IllegalStateException("order not awaiting payment: " + entityId);
                order.addProperty("status", "pending_shipment");
                JsonObject line = new JsonObject();
                line.addProperty("comment", "已付款");
                // Locale.ROOT keeps the timestamp digits and separators independent of the device
                // locale.
                line.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                order.getAsJsonArray("history").add(line);
            }
        });
    }

    private void payWith(String channel) {
        // Payment channels are list rows chosen by their visible label.
        CartTest.clickRow(host, channel);
    }

    @Test
    public void everyChannelAnswersUnpaidAndTheOrderStaysPendingPayment() throws Exception {
        placeOrder();
        host.click(CartTest.in(host, "付款", R.id.item_unpaid_payTv));
        assertTrue(host.top() instanceof PayWayActivity);
        // texts() joins a screen's texts with newlines, so this one string checks the amount and
        // the order of all four channel rows.
        assertTrue(host.texts().contains("¥396.00\n选择支付方式\n支付宝\n微信支付\n银联支付\n易宝支付"));

        payWith("支付宝");
        assertTrue(host.top() instanceof PayResultActivity);
        assertTrue(host.texts().contains("支付失败"));
        host.click(R.id.payResult_payAgainTv);

        payWith("微信支付");
        assertTrue(host.texts().contains("支付失败"));
        // The chosen channel is written to the order even though the payment fails.
        assertEquals("wxpay", newest().get("payment_module_code").getAsString());
        host.click(R.id.payResult_payAgainTv);

        payWith("银联支付");
        // The UnionPay path reports failure in a dialog first; the result screen appears only
        // after its negative button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("支付失败！", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle();
        assertTrue(host.texts().contains("支付失败"));
        host.click(R.id.payResult_payAgainTv);

        payWith("易宝支付");
        // YeePay runs in a web screen, and backing out of it counts as a failed payment.
        assertTrue(host.top() instanceof YeePayWeb);
        host.top().onBackPressed();
        host.settle();
        assertTrue(host.top() instanceof PayResultActivity);
        assertTrue(host.texts().contains("支付失败"));
        // None of the four failed attempts changed the order's status.
        assertEquals("pending_payment", newest().get("status").getAsString());

        markPaid(); // paid meanwhile: no second payment
        host.click(R.id.payResult_payAgainTv);
        payWith("易宝支付");
        // With the order no longer pending, the attempt stays on the pay-way screen and shows a
        // toast instead of opening YeePay.
        assertTrue(host.top() instanceof PayWayActivity);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidAnswerShowsSuccessAndLeadsToTheOrdersToShip() throws Exception {
        placeOrder();
        host.click(CartTest.in(host, "付款", R.id.item_unpaid_payTv));
        // Set after the pay-way screen opens and before Alipay is chosen, so this payment reports
        // success.
        PayTask.paidForTests = true;
        payWith("支付宝");
        assertTrue(host.top() instanceof PayResultActivity);
        assertTrue(host.texts().contains("支付成功"));
        // The success screen alone leaves the server unchanged; without this call the status check
        // below would fail.
        markPaid();
        host.click(R.id.payResult_sucssTv);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("pending_shipment", newest().get("status").getAsString());
    }

    @Test
    public void aHeldFirstOrderDiscountComesOffPaymentsFromItsMinimum() throws Exception {
        // Clears all orders and moves the first cart line to the second slot, replacing whatever
        // was there, then puts product 301 (qty 1, selected) first.
        host.server.withState(s -> {
            s.add("orders", new JsonArray());
            JsonArray cart = s.getAsJsonArray("buyers").get(0).getAsJsonObject().getAsJsonArray("cart");
            cart.set(1, cart.get(0));
            cart.set(0, JsonParser.parseString("{\"id\":301,\"qty\":1,\"sel\":1}"));
        });
        CartTest.openCart(host);
        host.click(R.id.viewSettlement_menuTv);
        // The settlement screen shows the first-order discount before the order is submitted.
        assertTrue(host.texts().contains("首单减免：新用户首单满100元减10元"));
        assertTrue(host.texts().contains("应付金额：¥465.00"));
        host.click(R.id.viewSettlement_menuTv);
        assertTrue(host.waitFor(() -> host.top() instanceof UnpaidActivity && host.texts().contains("付款")));
        // Selecting all on the unpaid screen combines every unpaid order into one payment, whose
        // total matches the payable amount above.
        host.click(R.id.viewSettlement_allSelectBox);
        assertTrue(host.texts().contains("合计：¥465.00"));
        host.click(R.id.viewSettlement_menuTv);
        assertTrue(host.top() instanceof PayWayActivity);
        assertTrue(host.texts().contains("¥465.00"));

        // Returns to the order list to pay one order alone, which the pay-way screen shows at
        // ¥79.00 rather than the combined ¥465.00.
        host.top().onBackPressed();
        host.settle();
        host.click(R.id.view_menu_orderRL);
        host.click(((SmartTabLayout) host.top().findViewById(R.id.f_order_tabstrip)).getTabAt(1)); // 待付款
        assertTrue(host.waitFor(() -> host.texts().contains("青岛经典啤酒")));
        host.click(CartTest.in(host, "青岛经典啤酒", R.id.item_unpaid_payTv));
        assertTrue(host.top() instanceof PayWayActivity);
        assertTrue(host.texts().contains("¥79.00"));
    }
}
