/*
 * Tests the cart tab of the main screen against the replacement server: selection and totals,
 * quantity changes within stock, deletion by long press and in edit mode, and refusals to settle.
 * The static helpers take a Host so they can be used with any host instance. openCart signs in the
 * seeded buyer, opens the cart tab and waits for the total line. Assertions read the screen
 * through host.texts() and the first buyer's cart on the server as a JSON string, compared in its
 * exact form of id, qty and sel.
 */
package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.tellerex.winebuyer.ui.GoodDetailActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.SettlementActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C1 cart: the cart tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own host and server state,
     * stopped in tearDown.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.stop();
    }

    /** The view with the id in the list row (or store header) that shows the text. */
    static View in(Host host, String text, int id) {
        // Climbs from the view showing the text until its parent contains a view with the id; that
        // parent is the row or store header holding both. The climb throws a NullPointerException
        // if the text is not shown.
        View v = Host.find(host.top().getWindow().getDecorView(), text);
        while (((View) v.getParent()).findViewById(id) == null) v = (View) v.getParent();
        return ((View) v.getParent()).findViewById(id);
    }

    /** Taps the list row that shows the text, as a user's tap on it does. */
    static void clickRow(Host host, String text) {
        // Climbs to the ListView's direct child, the row, then performs the item click with the
        // row's position and id, as the list does on a tap.
        View row = Host.find(host.top().getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /** Scrolls the list up, as a finger does, until the text shows. */
    static void scrollTo(Host host, View list, String text) {
        // Drags up by half the list height at most 10 times and stops once the text appears;
        // nothing fails if it never does.
        for (int i = 0; i < 10 && !host.texts().contains(text); i++) host.drag(list, -list.getHeight() / 2);
    }

    private View in(String text, int id) {
        return in(host, text, id);
    }

    /** Signs in the seeded buyer and opens the main screen's cart tab, as a user does. */
    static void openCart(Host host) throws Exception {
        host.signIn("13800000001", "123456");
        host.start(MainActivity.class);
        host.click(R.id.view_menu_cartRL);
        // waitFor reports whether the total appeared, so the assert stops the test early when the
        // cart never loads.
        assertTrue(host.waitFor(() -> host.texts().contains("总计")));
    }

    private void openCart() throws Exception {
        openCart(host);
    }

    /** Presses the view for a second as a finger does, then lets it go. */
    private void longPress(View v) {
        // Both events share the down time. Idling the main looper for a second between them lets
        // the long-press timeout fire before the finger lifts.
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        host.settle();
    }

    private String badge() {
        TextView badge = host.top().findViewById(R.id.main_cart_total_count);
        // A hidden badge reads as an empty string, so an empty cart can be checked against "".
        return badge.isShown() ? badge.getText().toString() : "";
    }

    private String cart() {
        // withState takes a lambda, so the first buyer's cart JSON is passed out through a
        // one-element array.
        String[] cart = new String[1];
        host.server.withState(s -> cart[0] = s.getAsJsonArray("buyers").get(0).getAsJsonObject().get("cart").toString());
        return cart[0];
    }

    @Test
    public void cartSelectsChangesQuantityRemovesOpensGoodsAndSettles() throws Exception {
        openCart();
        // Seeded cart: two of one wine at 198 each, selected (396), plus one item at 88,
        // unselected, so the badge counts 3 bottles.
        assertTrue(host.texts().contains("醇香酒庄\n满100元起送\n拉菲珍藏波尔多红葡萄酒"));
        assertTrue(host.texts().contains("总计：¥396.00"));
        assertEquals("3", badge());

        // Selecting the 88 item gives 396 + 88 = 484, and with every line selected the select-all
        // box turns checked.
        host.click(in("五粮醇淡雅", R.id.item_cart_selectIv));
        assertTrue(host.texts().contains("总计：¥484.00"));
        assertTrue(((CheckBox) host.top().findViewById(R.id.viewSettlement_allSelectBox)).isChecked());
        host.click(R.id.viewSettlement_allSelectBox); // the server checked the box: a tap clears it
        assertTrue(host.texts().contains("总计：¥0.00"));
        host.click(R.id.viewSettlement_allSelectBox);

        // One more bottle at 198 gives 3 x 198 + 88 = 682, and the badge goes to 4.
        host.click(in("拉菲珍藏波尔多红葡萄酒", R.id.item_cart_addTv));
        assertTrue(host.texts().contains("总计：¥682.00"));
        assertEquals("4", badge());

        // The long press opens a delete dialog instead of the goods. Confirming it leaves only
        // product 102, 3 bottles and selected, so the badge drops back to 3.
        longPress(in("五粮醇淡雅", R.id.item_cart_layout));
        assertTrue(host.top() instanceof MainActivity); // the press deletes, it opens no goods
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightTv));
        assertFalse(host.texts().contains("五粮醇淡雅"));
        assertEquals("3", badge());
        assertEquals("[{\"id\":102,\"qty\":3,\"sel\":1}]", cart());

        host.click(in("拉菲珍藏波尔多红葡萄酒", R.id.item_cart_layout));
        assertTrue(host.top() instanceof GoodDetailActivity);
        host.top().onBackPressed();
        host.settle();
        host.click(R.id.viewSettlement_menuTv);
        assertTrue(host.top() instanceof SettlementActivity);
    }

    @Test
    public void settlingIsRefusedWithoutGoodsOrBelowAStoreMinimum() throws Exception {
        openCart();
        // Tapping a store header toggles all its goods. Clearing the only selected store leaves
        // the total at 0, and settling is refused with a toast.
        host.click(in("醇香酒庄", R.id.item_cartTitle_tv));
        assertTrue(host.texts().contains("总计：¥0.00"));
        host.click(R.id.viewSettlement_menuTv);
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());

        // With only the other store's goods selected, the order falls below that store's minimum,
        // so settling is refused and the main screen stays.
        host.click(in("白酒坊", R.id.item_cartTitle_tv));
        host.click(R.id.viewSettlement_menuTv);
        assertEquals("白酒坊：满200元起送", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof MainActivity);

        host.click(R.id.viewSettlement_allSelectBox);
        assertTrue(host.texts().contains("总计：¥484.00"));
        host.click(R.id.viewSettlement_allSelectBox);
        assertTrue(host.texts().contains("总计：¥0.00"));
    }

    @Test
    public void quantityStaysWithinStockAndOffSaleGoodsLoseTheirControls() throws Exception {
        // Takes product 205 off sale and limits product 102 to 3 in stock. A further off-sale
        // line, 111, is appended unselected after the goods on sale.
        host.server.withState(s -> s.getAsJsonArray("products").forEach(p -> {
            if (p.getAsJsonObject().get("id").getAsInt() == 205) p.getAsJsonObject().addProperty("status", "0");
            if (p.getAsJsonObject().get("id").getAsInt() == 102) p.getAsJsonObject().addProperty("stock", 3);
        }));
        host.server.withState(s -> s.getAsJsonArray("buyers").get(0).getAsJsonObject().getAsJsonArray("cart")
                .add(JsonParser.parseString("{\"id\":111,\"qty\":1,\"sel\":0}"))); // off sale, after goods on sale
        openCart();
        assertTrue(host.texts().contains("五粮醇淡雅\n500ml 浓香型\n12瓶起每瓶80元\n¥88.00\n商品已下架"));
        // A store header shows only for a store that still has goods on sale.
        assertTrue(in("醇香酒庄", R.id.item_cartTitle_tv).isShown());
        assertFalse(in("白酒坊", R.id.item_cartTitle_tv).isShown());

        // Going from 2 to 3 bottles gives 3 x 198 = 594, since off-sale goods add nothing. A
        // fourth bottle is refused because stock is 3.
        host.click(in("拉菲珍藏波尔多红葡萄酒", R.id.item_cart_addTv));
        assertTrue(host.texts().contains("总计：¥594.00"));
        host.click(in("拉菲珍藏波尔多红葡萄酒", R.id.item_cart_addTv));
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());

        host.click(in("拉菲珍藏波尔多红葡萄酒", R.id.item_cart_numEdt));
        // The quantity dialog is reached through the root of its edit field. Entering 8 above the
        // stock of 3 is refused with the maximum in the toast. One minus tap, then confirming,
        // leaves 2 bottles on the server and a total of 396.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.cart_quantityEdt).getRootView();
        ((TextView) dialog.findViewById(R.id.cart_quantityEdt)).setText("8");
        host.click(dialog.findViewById(R.id.dialog_cart_quantity_sure));
        assertEquals("库存不足,当前最大库存3", ShadowToast.getTextOfLatestToast());
        host.click(dialog.findViewById(R.id.cart_quantity_subTv));
        host.click(dialog.findViewById(R.id.dialog_cart_quantity_sure));
        assertTrue(host.texts().contains("总计：¥396.00"));
        assertTrue(cart().contains("{\"id\":102,\"qty\":2,\"sel\":1}"));
    }

    @Test
    public void editModeDeletesTheMarkedGoods() throws Exception {
        openCart();
        // In edit mode, the header tap and the row tap mark every line. Deleting with confirmation
        // empties the server cart, shows the no-data layout and hides the badge.
        host.click(R.id.baseTitle_editTv);
        host.click(in("醇香酒庄", R.id.item_cartTitle_tv));
        host.click(in("五粮醇淡雅", R.id.item_cart_selectIv));
        host.click(R.id.view_cart_delete);
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightTv));
        assertEquals("[]", cart());
        assertTrue(host.top().findViewById(R.id.f_cart_noDataLayout).isShown());
        assertEquals("", badge());
    }

    @Test
    public void editModeDeleteTakesAnAnswerWithoutTheCount() throws Exception {
        openCart();
        // The remove answer loses cart_goods_num. The delete must still drop the marked row and
        // keep the other.
        host.server.answer("checkout_cart/remove_cart_item", info -> {
            info.getAsJsonObject().remove("cart_goods_num");
            return info;
        });
        host.click(R.id.baseTitle_editTv);
        host.click(in("五粮醇淡雅", R.id.item_cart_selectIv));
        host.click(R.id.view_cart_delete);
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightTv));
        assertFalse(host.texts().contains("五粮醇淡雅"));
        assertTrue(host.texts().contains("拉菲珍藏波尔多红葡萄酒"));
    }
}
