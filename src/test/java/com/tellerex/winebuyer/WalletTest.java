/*
 * Drives a signed-in buyer through the address, coupon and pocket-money screens. A Host starts
 * activities, clicks, types and drags views, and runs a local server whose state JSON the tests
 * seed and read back. Each test reaches its screen from the main screen's user tab. Any extra data
 * is put into the server state before that screen is opened. Assertions check both the shown texts
 * and what the server stored. The two static coupon helpers take a Host as a parameter, so they
 * work with any test's Host.
 */
package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.winebuyer.db.RegionDB;
import com.tellerex.winebuyer.ui.AddReceiverActivity;
import com.tellerex.winebuyer.ui.CouponListsActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.PocketMoneyActivity;
import com.tellerex.winebuyer.ui.ReceiverListActivity;
import com.tellerex.winebuyer.view.wheel.WheelView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C5 addresses, C6 coupons and C7 pocket money, reached from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh Host; tearDown
     * stops it whether the test passed or failed.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Signs in the seeded buyer, opens the user tab and then the given entry, and fails unless the
     * expected text appears. Server state must be changed before this call to be seen by the
     * screen.
     */
    private void openFromUserCentre(int entry, String shown) throws Exception {
        host.signIn("13800000001", "123456");
        host.start(MainActivity.class);
        host.click(R.id.view_menu_userRL);
        host.click(entry);
        assertTrue(host.waitFor(() -> host.texts().contains(shown)));
    }

    /**
     * Reads the buyer object from the server's state for the signed-in phone, so tests can check
     * what a request actually stored rather than what the list shows.
     */
    private JsonObject buyer() {
        return JsonParser.parseString(host.server.stateJson("13800000001")).getAsJsonObject().getAsJsonObject("buyer");
    }


    /** Scrolls the list to its end, then pulls up past it. */
    private void pullUp(PullToRefreshListView list) {
        // The list's row count includes the pull header and footer, so the end is reached when the
        // last visible position is getCount() - 1.
        ListView rows = list.getRefreshableView();
        // At most 20 half-screen drags, so a list that never reaches its end cannot loop forever.
        for (int i = 0; i < 20 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) host.drag(list, -rows.getHeight() / 2);
        // A drag of twice the list height goes well past the end, far enough to trigger the
        // pull-up load.
        host.drag(list, -rows.getHeight() * 2);
    }

    @Test
    public void addressesAreListedMadeDefaultDeletedAddedAndEdited() throws Exception {
        openFromUserCentre(R.id.address, "张伟");
        // A row's text joins the name, the masked phone and the full address with newlines. The
        // phone keeps its first three and last four digits: 13900000002 becomes 139****0002.
        assertTrue(host.texts().contains("李娜\n139****0002\n北京市北京市朝阳区建国路88号\n设为默认"));

        host.click(CartTest.in(host, "李娜", R.id.item_receiverList_defaultTv));
        // The second seeded address is index 1 in the server's list; making it default sets its
        // is_default to "1".
        assertEquals("1", buyer().getAsJsonArray("addresses").get(1).getAsJsonObject().get("is_default").getAsString());
        host.click(CartTest.in(host, "张伟", R.id.item_receiverList_deleteTv));
        // Deleting asks for confirmation first; settle lets the delete request and the list
        // refresh finish before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertFalse(host.texts().contains("张伟"));
        assertEquals(1, buyer().getAsJsonArray("addresses").size());

        // The region picker reads its top level, the regions whose parent id is "0", from
        // RegionDB, so the test waits until that table is filled before opening the add screen.
        assertTrue(host.waitFor(() -> !RegionDB.getInstance().getRegionsByParentId("0").isEmpty()));
        host.click(R.id.addNew);
        assertTrue(host.top() instanceof AddReceiverActivity);
        // Saving validates the name first, then the region; the street goes into the field named
        // regionEdt.
        host.click(R.id.baseTitle_rightTv);
        assertEquals("收货人姓名不能为空!", ShadowToast.getTextOfLatestToast());
        host.type(R.id.addReceiver_nameEdt, "王强");
        host.type(R.id.addReceiver_phoneEdt, "13700000007");
        host.type(R.id.addReceiver_regionEdt, "人民路1号");
        host.click(R.id.baseTitle_rightTv);
        assertEquals("请选择收货地区!", ShadowToast.getTextOfLatestToast());

        host.click(R.id.addReceiver_cityLayout);
        // The region dialog's three wheels use the date-wheel ids: year for province, month for
        // city, day for district.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.wheel_yearWv).getRootView();
        WheelView provinces = dialog.findViewById(R.id.wheel_yearWv);
        // One row's height sets the drag size. Dragging one row plus 20 px moves the province and
        // district wheels by a row, while the city wheel moves only 20 px. The asserted picks
        // follow from these offsets.
        int row = provinces.getChildAt(0).getHeight();
        host.drag(provinces, -row - 20);
        host.drag(dialog.findViewById(R.id.wheel_monthWv), -20);
        host.drag(dialog.findViewById(R.id.wheel_dayWv), -row - 20);
        // The back icon closes the dialog and fills the chosen region into the form, as the next
        // assertion expects.
        host.click(dialog.findViewById(R.id.dialog_region_backIv));
        assertTrue(host.texts().contains("浙江省\n杭州市\n上城区"));
        host.click(R.id.baseTitle_rightTv);
        assertTrue(host.top() instanceof ReceiverListActivity);
        assertTrue(host.texts().contains("王强\n137****0007\n浙江省杭州市上城区人民路1号"));
        // After the delete one address remains at index 0, so the new one is index 1; its stored
        // region id comes from the wheel selection.
        assertEquals("212", buyer().getAsJsonArray("addresses").get(1).getAsJsonObject().get("region_id").getAsString());

        host.click(CartTest.in(host, "王强", R.id.item_receiverList_updateTv));
        host.type(R.id.addReceiver_regionEdt, "人民路2号");
        host.click(R.id.baseTitle_rightTv);
        assertTrue(host.texts().contains("人民路2号"));
        assertEquals("人民路2号", buyer().getAsJsonArray("addresses").get(1).getAsJsonObject().get("street").getAsString());
    }

    @Test
    public void couponTabsShowEachStateAndACodeBindsACoupon() throws Exception {
        // The available-tab label carries its count in full-width brackets: two unused coupons
        // here.
        openFromUserCentre(R.id.myCoupon, "未使用（2）");
        assertTrue(host.texts().contains("醇香酒庄20元券"));
        assertTrue(host.texts().contains("已使用（1）"));
        host.click(R.id.usedRel);
        assertTrue(host.texts().contains("全场5元券"));
        host.click(R.id.outDatedRel);
        assertTrue(host.texts().contains("春节30元券"));
        host.click(R.id.availableRel);

        host.type(R.id.couponCode, "BAI50");
        host.click(R.id.bind);
        assertEquals("优惠券绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("未使用（3）"));
        // Binding the code adds a coupon with coupon_id 5 at index 4 of the buyer's coupons, and
        // the available count goes from 2 to 3.
        assertEquals(5, buyer().getAsJsonArray("coupons").get(4).getAsJsonObject().get("coupon_id").getAsInt());
        // Binding the same code a second time is refused with an "already received" toast.
        host.click(R.id.bind);
        assertEquals("该优惠券已领取", ShadowToast.getTextOfLatestToast());

        // The used-coupon request now succeeds with null info; the screen must then show its empty
        // layout rather than fail.
        host.server.answer("coupon/get_coupon_items_buyer", info -> JsonNull.INSTANCE); // success without info
        host.click(R.id.usedRel);
        assertTrue(host.top().findViewById(R.id.defaultLayout).isShown());
    }

    /** Seven coupons without a description, then 全场10元券 with one: rows of the first are reused for it. */
    static void couponsWithoutDescriptionFirst(Host host) {
        host.server.withState(s -> {
            // Blanks the description of the first coupon definition, which the six new rows use
            // through coupon_id 1.
            s.getAsJsonArray("coupons").get(0).getAsJsonObject().addProperty("coupon_desc", "");
            JsonArray coupons = new JsonArray();
            // Six unused coupons with detail ids 2001 to 2006 go ahead of the buyer's existing
            // ones. With the two unused already seeded, the available tab shows 8.
            for (int i = 0; i < 6; i++) coupons.add(JsonParser.parseString("{\"coupon_detail_id\":" + (2001 + i) + ",\"coupon_id\":1,\"used\":0}"));
            JsonObject buyer = s.getAsJsonArray("buyers").get(0).getAsJsonObject();
            coupons.addAll(buyer.getAsJsonArray("coupons"));
            buyer.add("coupons", coupons);
        });
    }

    /** Scrolls the list as a finger does until 全场10元券 shows, then checks its description and face value size. */
    static void scrollToTheDescribedCoupon(Host host, View list, String description) {
        // At most 20 half-height drags; it stops as soon as the described coupon is on screen.
        for (int i = 0; i < 20 && !host.texts().contains("全场10元券"); i++) host.drag(list, -list.getHeight() / 2);
        assertTrue(host.texts().contains(description));
        // The face value's text size must equal the text_size_12 dimension within 0.01 px, even in
        // a row first built for a coupon without a description.
        assertEquals(host.top().getResources().getDimension(R.dimen.text_size_12),
                ((TextView) CartTest.in(host, "全场10元券", R.id.parValue)).getTextSize(), 0.01f);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void reusedCouponRowsShowTheirDescriptionAndFaceValueAtItsSize() throws Exception {
        couponsWithoutDescriptionFirst(host);
        openFromUserCentre(R.id.myCoupon, "未使用（8）");
        scrollToTheDescribedCoupon(host, host.top().findViewById(R.id.lv), "全部店铺通用");
    }

    @Test
    public void pocketMoneyLogLoadsPageByPage() throws Exception {
        host.server.withState(s -> {
            JsonArray logs = s.getAsJsonArray("buyers").get(0).getAsJsonObject().getAsJsonArray("amount_logs");
            // Nine copies of the first log are added. The assertions below show a first page of 10
            // rows and a second of the last 2, so the buyer holds 12 logs.
            for (int i = 0; i < 9; i++) logs.add(logs.get(0).deepCopy());
        });
        openFromUserCentre(R.id.relMoney, "¥ 88.50");
        PullToRefreshListView list = host.top().findViewById(R.id.lv);
        ListView rows = list.getRefreshableView();
        assertEquals(10 + 2, rows.getCount()); // rows between the pull header and footer
        pullUp(list);
        assertTrue(host.waitFor(() -> rows.getCount() == 12 + 2));
        pullUp(list);
        // A third load finds nothing and reports "no more data" in a toast, leaving the row count
        // at 12 + 2.
        assertTrue(host.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(12 + 2, rows.getCount());
    }

    @Test
    public void pocketMoneyPullsUpAfterAFailedLoadAndLoadsAFailedPageAgain() throws Exception {
        host.server.withState(s -> {
            JsonArray logs = s.getAsJsonArray("buyers").get(0).getAsJsonObject().getAsJsonArray("amount_logs");
            for (int i = 0; i < 9; i++) logs.add(logs.get(0).deepCopy());
        });
        host.signIn("13800000001", "123456");
        host.start(MainActivity.class);
        host.click(R.id.view_menu_userRL);
        // Going offline after the main screen is up but before the pocket-money screen opens makes
        // its first load fail.
        host.online(false);
        host.click(R.id.relMoney);
        PullToRefreshListView list = host.top().findViewById(R.id.lv);
        ListView rows = list.getRefreshableView();
        pullUp(list);
        // A pull-up after the failed first load still ends with the "no more data" toast, which
        // the test expects.
        assertTrue(host.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));

        host.online(true);
        // Dragging down twice the list height pulls down to reload from the first page, now
        // online.
        host.drag(list, rows.getHeight() * 2); // pull down
        assertTrue(host.waitFor(() -> rows.getCount() == 10 + 2));
        host.online(false);
        pullUp(list);
        // An offline pull-up reports a network error toast instead of "no more data".
        assertTrue(host.waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));
        host.online(true);
        pullUp(list);
        // Once back online, the same pull-up loads the failed page, so the count reaches 12 + 2
        // with no page skipped.
        assertTrue(host.waitFor(() -> rows.getCount() == 12 + 2));
    }
}
