/*
 * Drives the app's message screens end to end under Robolectric against a test server
 * (host.server), whose per-buyer state tests edit through withState before or during a flow. Each
 * test signs the seeded buyer in, either directly with host.signIn or through the login screen,
 * then acts as a user would: tapping rows, dragging lists, delivering chat-SDK messages and
 * sending push broadcasts. It then checks both what the screens show and what the server recorded.
 * Helpers find list rows by their text, read which drawable resource a view shows, set whether the
 * process counts as foreground, and find the kick-off dialog among the window manager's views.
 */
package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.ui.ChatActivity;
import com.tellerex.winebuyer.ui.JSBrigeWebViewActivity;
import com.tellerex.winebuyer.ui.LoginActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.NotifyMessageActivity;
import com.tellerex.winebuyer.ui.ShopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** M1 conversations, M2 chat and contact seller, M3 notices, M4 push, M5 IM session. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * The mobile number that identifies the seeded buyer in the server state; buyer() and every
     * sign-in in these tests use it.
     */
    private static final String BUYER = "13800000001";
    private final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // JUnit runs this after every test, including a failed one, so host.stop always gets its
        // turn.
        host.stop();
    }

    /**
     * Returns the buyers-array entry whose mobile equals BUYER. The JsonObject itself is returned,
     * not a copy, so edits made on it inside withState change the server's state. Throws an
     * AssertionError, failing the test, when no buyer matches.
     */
    private static JsonObject buyer(JsonObject state) {
        for (int i = 0; i < state.getAsJsonArray("buyers").size(); i++) {
            JsonObject buyer = state.getAsJsonArray("buyers").get(i).getAsJsonObject();
            if (BUYER.equals(buyer.get("mobile").getAsString())) return buyer;
        }
        throw new AssertionError();
    }

    /**
     * The inner ListView of the top screen's pull-to-refresh list; its counts include the pull
     * header and footer, as the counts asserted below rely on.
     */
    private ListView list() {
        return ((PullToRefreshListView) host.top().findViewById(R.id.base_pullListView)).getRefreshableView();
    }

    /** The shown row of a list whose texts include text. */
    private static View row(ListView list, String text) {
        // Only currently laid-out children are searched, so a row scrolled out of view is not
        // found and the test fails naming the text.
        for (int i = 0; i < list.getChildCount(); i++)
            if (Host.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    /** Taps a shown row as a user does. */
    private void tapRow(ListView list, String text) {
        View row = row(list, text);
        // performItemClick gets the row's real position and id, so the list's item listener sees
        // the same arguments as for a touch; settle then lets the resulting screen start.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /** Drags the list up until its end shows, then once more past it, as a user asks for the next page. */
    private void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // At most 30 drags, each 400 px upward, stop as soon as the last item is visible; the
        // final drag from 400 to -2000 then overshoots the end, which asks for the next page.
        for (int drags = 0; drags < 30 && list.getLastVisiblePosition() < list.getCount() - 1; drags++) drag(pull, 400, 0);
        drag(pull, 400, -2000);
    }

    private void drag(View v, float fromY, float toY) {
        // Every event carries the same time t, and x is the view's horizontal middle. The steps
        // are down at fromY, short moves 50 and 60 px up, a jump to toY and up at toY.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        for (float[] step : new float[][] {{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, fromY - 50}, {MotionEvent.ACTION_MOVE, fromY - 60}, {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}})
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) step[0], x, step[1], 0));
        host.settle();
    }

    private static int drawableOf(View v, boolean background) {
        // Robolectric's shadow records the resource id a drawable was created from, so tests
        // compare resource ids instead of images; background picks the view's background,
        // otherwise the view must be an ImageView.
        return shadowOf(background ? v.getBackground() : ((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** The system's view of the app's process (Robolectric lists none by itself). */
    private void foreground(boolean foreground) {
        // One process entry named with the app's package replaces the whole process list, marked
        // foreground or cached as asked.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The kick-off dialog the application adds over every screen, or null. */
    private View imDialog() {
        // Walks every view the window manager holds and returns the first that contains the
        // dialog's ok button; null means no such dialog is attached.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : windows.getViews()) if (v.findViewById(R.id.dialog_im_okTv) != null) return v;
        return null;
    }

    /** The push SDK's broadcast when the user taps a notification carrying extras. */
    private void tapNotification(String extras) {
        // The intent is limited to the app's package and carries it as its category; extras is the
        // JSON string the notification carried, and settle lets the resulting screen start.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        host.settle();
    }

    private void logInOnScreen() {
        // Unlike signIn, this types the credentials into the login screen and taps login, so the
        // app's own login request reaches the server; it then waits until the main screen is on
        // top.
        host.returning();
        host.start(LoginActivity.class);
        host.type(R.id.login_nameEdt, BUYER);
        host.type(R.id.login_passwordEdt, "123456");
        host.click(R.id.login_loginBtn);
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity));
    }

    @Test
    public void conversationsListTheServersChatsAndOpenThem() throws Exception {
        host.signIn(BUYER, "123456");
        host.start(MainActivity.class);
        host.click(R.id.f_home_messageTv);
        // waitFor is needed because the conversation list loads after the tap; the following
        // checks read what that load showed.
        assertTrue(host.waitFor(() -> host.texts().contains("环球酒窖客服Lily")));
        assertTrue(host.texts().contains("您好，订单已安排发货\n"));
        // The notices row shows 3 unread, one chat row shows its unread marker and another chat
        // row, with nothing unread, hides it.
        assertEquals("3", ((TextView) row(list(), "消息").findViewById(R.id.conversationList_unreadTv)).getText().toString());
        assertEquals(View.VISIBLE, row(list(), "醇香酒庄客服小美").findViewById(R.id.conversationList_unreadTv).getVisibility());
        assertEquals(View.GONE, row(list(), "白酒坊客服阿强").findViewById(R.id.conversationList_unreadTv).getVisibility());
        // The avatar arrives after the list shows, so the check waits until the row's image is no
        // longer the default avatar resource.
        assertTrue(host.waitFor(() -> drawableOf(row(list(), "白酒坊客服阿强").findViewById(R.id.conversationList_avatarIv), false)
                != R.drawable.ease_default_avatar)); // the avatar came from its URL

        // Adds an unread chat with seller9 to the buyer's server chats, then delivers a message
        // from seller9; the expected 7 is the pull header and footer, the four rows already listed
        // and one new seller9 row.
        host.server.withState(s -> {
            JsonObject chat = new JsonObject();
            chat.addProperty("to", "seller9");
            chat.addProperty("realname", "新客服");
            chat.addProperty("is_read", "0");
            buyer(s).getAsJsonArray("chats").add(chat);
        });
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTextMessage("seller9", "buyer_1", "hi"));
        assertTrue(host.waitFor(() -> list().getCount() == 2 + 4 + 1)); // a new message reloads the list

        // Opening a chat passes the seller's IM code as from_code and shows the seller's name on
        // the chat screen.
        tapRow(list(), "白酒坊客服阿强");
        assertTrue(host.top() instanceof ChatActivity);
        assertEquals("store2_kf1", host.top().getIntent().getStringExtra("from_code"));
        assertTrue(host.texts().contains("白酒坊客服阿强"));

        // With the buyer's chats removed on the server, leaving the chat reloads the list, which
        // then holds no chat rows.
        host.server.withState(s -> buyer(s).remove("chats"));
        host.click(R.id.ease_chat_backTv);
        assertTrue(host.waitFor(() -> !host.texts().contains("醇香酒庄客服小美")));
        assertEquals(3, list().getCount()); // only the notices row between the pull header and footer
    }

    @Test
    public void contactSellerFromShopOpensChatThatKeepsMessages() throws Exception {
        host.signIn(BUYER, "123456");
        host.start(MainActivity.class); // signs in to IM
        host.start(ShopActivity.class, new Intent().putExtra("shopId", "1"));
        // The shop's contact entry opens a popup listing two customer-service accounts, each with
        // its own background resource, green for one and deep grey for the other.
        host.click(R.id.shop_shopContactRel);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView clients = popup.getContentView().findViewById(R.id.dialog_shop_categoryLv);
        assertEquals(2, clients.getCount());
        assertEquals(R.drawable.bg_rectangle_green, drawableOf(row(clients, "醇香酒庄客服小美").findViewById(R.id.item_customService_tv), true));
        assertEquals(R.drawable.bg_rectangle_greydeep_coner, drawableOf(row(clients, "醇香酒庄客服大伟").findViewById(R.id.item_customService_tv), true));

        // Choosing an account closes the popup and opens the chat, where a sent text shows at
        // once.
        tapRow(clients, "醇香酒庄客服小美");
        assertFalse(popup.isShowing());
        assertTrue(host.top() instanceof ChatActivity);
        host.type(R.id.ease_chat_inputEdt, "有货吗");
        host.click(R.id.ease_chat_sendBtn);
        assertTrue(host.texts().contains("有货吗"));
        // Of the two incoming messages only the one from store1_kf1 shows; the store2_kf1 message
        // belongs to another conversation. settle lets both deliveries run before the checks.
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTextMessage("store1_kf1", "buyer_1", "有的，今天发货"));
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTextMessage("store2_kf1", "buyer_1", "别家的消息"));
        host.settle();
        assertTrue(host.texts().contains("有的，今天发货"));
        assertFalse(host.texts().contains("别家的消息"));
    }

    @Test
    public void chatPageRecreatedShowsOneChatThatStillCloses() {
        // The page gets the same extras a chat opened from the shop gets and is then recreated;
        // exactly one fragment must remain and back must still finish the page. pause, stop and
        // destroy end its lifecycle before the test ends.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("from_code", "store1_kf1").putExtra("from_nickname", "醇香酒庄客服小美")).setup().recreate(); // as after a rotation
        assertEquals(1, chat.get().getSupportFragmentManager().getFragments().size());
        chat.get().onBackPressed();
        assertTrue(chat.get().isFinishing());
        chat.pause().stop().destroy();
    }

    @Test
    public void noticesArePagedMarkUnreadAndOpenTheirPage() throws Exception {
        // Adds notices 7 through 12, each with a title, content and creation time, and marks only
        // 12 as read for the buyer, so the six new notices add five unread.
        host.server.withState(s -> {
            for (int id = 7; id <= 12; id++) {
                JsonObject notice = new JsonObject();
                notice.addProperty("notice_id", id);
                notice.addProperty("title", "公告" + id);
                notice.addProperty("content", "内容" + id);
                notice.addProperty("created_at", "2024-06-0" + (id - 6) + " 09:00:00");
                s.getAsJsonArray("notices").add(notice);
            }
            buyer(s).getAsJsonArray("notices_read").add(12);
        });
        host.signIn(BUYER, "123456");
        host.start(MainActivity.class);
        host.click(R.id.f_home_messageTv);
        // The notices row counts 8 unread; reading notice 11 below brings it to 7.
        assertEquals("8", ((TextView) row(list(), "消息").findViewById(R.id.conversationList_unreadTv)).getText().toString());
        tapRow(list(), "消息");
        assertTrue(host.top() instanceof NotifyMessageActivity);
        assertTrue(host.waitFor(() -> host.texts().contains("公告11")));
        // A read title shows grey (0xFFAAAAAA) and an unread one black.
        TextView readTitle = row(list(), "公告12").findViewById(R.id.item_notifyMessage_titleTv);
        TextView unreadTitle = row(list(), "公告11").findViewById(R.id.item_notifyMessage_titleTv);
        assertEquals(0xFFAAAAAA, readTitle.getCurrentTextColor());
        assertEquals(0xFF000000, unreadTitle.getCurrentTextColor());

        tapRow(list(), "公告11");
        assertTrue(host.top() instanceof JSBrigeWebViewActivity);
        WebView page = host.top().findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.endsWith("/notice/info?id=11"));
        // the web view fetches the page with the headers the app gave it
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Copies every extra header the app gave the web view onto a real connection and expects
        // the server to answer with status 200.
        for (Map.Entry<String, String> h : shadowOf(page).getLastAdditionalHttpHeaders().entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        assertEquals(200, c.getResponseCode());
        // Leaving the page reloads the list, so notice 11 now shows as read.
        host.click(R.id.baseTitle_leftTv);
        assertEquals(0xFFAAAAAA, ((TextView) row(list(), "公告11").findViewById(R.id.item_notifyMessage_titleTv)).getCurrentTextColor());

        assertEquals(1 + 10 + 1, list().getCount()); // the first page between the pull header and footer
        pullUp((PullToRefreshListView) host.top().findViewById(R.id.base_pullListView));
        // After one pull-up all twelve notices show; with the header at position 0, position 12
        // holds the last notice, a seeded one rather than one added above.
        assertEquals(1 + 12 + 1, list().getCount());
        assertEquals("平台上线公告", ((com.tellerex.winebuyer.model.SystemNoticeInfo) list().getItemAtPosition(12)).getTitle());

        host.click(R.id.baseTitle_leftTv);
        // Back on the conversation list the unread count is fetched again and drops by the one
        // notice just read.
        assertTrue(host.waitFor(() -> "7".equals(((TextView) row(list(), "消息").findViewById(R.id.conversationList_unreadTv)).getText().toString())));
    }

    @Test
    public void pushRegistrationGoesWithLoginAndTappedNotificationOpensItsPage() throws Exception {
        AppStatic.pushRegistrationId = ""; // a new process: the id comes from the push SDK's registration broadcast
        // settle lets the push SDK's registration broadcast arrive and fill pushRegistrationId.
        host.settle();
        String registrationId = JPushInterface.getRegistrationID(app);
        assertFalse(registrationId.isEmpty());
        assertEquals(registrationId, AppStatic.pushRegistrationId);
        logInOnScreen();
        // The login request carries that id, and the server keeps it in the buyer's jiguang field.
        host.server.withState(s -> assertEquals(registrationId, buyer(s).get("jiguang").getAsString()));

        String url = host.server.baseUrl() + "/notice/info?id=4";
        // Extras holding a url open that url in the web page screen; extras without one open the
        // main screen.
        tapNotification("{\"id\":\"4\",\"url\":\"" + url + "\"}");
        assertTrue(host.top() instanceof JSBrigeWebViewActivity);
        assertEquals(url, shadowOf((WebView) host.top().findViewById(R.id.webView)).getLastLoadedUrl());

        tapNotification("{\"id\":\"4\"}");
        assertTrue(host.top() instanceof MainActivity);

        // A rich-push callback with the same extras also loads the url.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_RICHPUSH_CALLBACK).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":\"4\",\"url\":\"" + url + "\"}"));
        host.settle();
        assertEquals(url, shadowOf((WebView) host.top().findViewById(R.id.webView)).getLastLoadedUrl()); // the page of a rich push

        // With the login flag cleared, even a notification with a url opens the login screen.
        PreferencesUtils.putBoolean(AppStatic.loginKey, false);
        tapNotification("{\"url\":\"" + url + "\"}");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void imLogsInAfterLoginRetriesAfterFailureAndNewMessageLightsHomeIcon() throws Exception {
        AppStatic.hasNewMessage = false; // a new process
        // An empty IM password on the server makes the IM login after the screen login fail, so no
        // IM user is signed in.
        host.server.withState(s -> buyer(s).addProperty("im_pwd", ""));
        logInOnScreen();
        assertNull(EMClient.getInstance().getCurrentUser());
        // Once the server holds a password, a later attempt signs the IM user in and stores the
        // password in preferences.
        host.server.withState(s -> buyer(s).addProperty("im_pwd", "im123456"));
        assertTrue(host.waitFor(() -> "buyer_1".equals(EMClient.getInstance().getCurrentUser()))); // refetched after 6 s
        assertEquals("im123456", PreferencesUtils.getString(AppStatic.imPasswordKey));

        // The home message icon switches from the no-message to the new-message drawable when a
        // chat message arrives, and exactly one system notification is posted.
        View icon = host.top().findViewById(R.id.messageImg);
        assertEquals(R.drawable.ic_home_message_no, drawableOf(icon, false));
        EMClient.getInstance().chatManager().receiveMessage(EMMessage.createTextMessage("seller9", "buyer_1", "hi"));
        host.settle();
        assertEquals(R.drawable.ic_home_message_yes, drawableOf(icon, false));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        // Opening the message screen and leaving it clears the icon again.
        host.click(R.id.f_home_messageTv);
        host.click(R.id.baseTitle_leftTv);
        assertEquals(R.drawable.ic_home_message_no, drawableOf(icon, false));
    }

    @Test
    public void imNameLeftEmptyByTheServerIsAskedForOnce() throws Exception {
        host.server.withState(s -> buyer(s).addProperty("im_username", ""));
        host.signIn(BUYER, "123456");
        host.start(MainActivity.class);
        // The name is set on the server only after the main screen has started, so IM login could
        // succeed only if the app asked again; a signed-out IM client shows it did not.
        host.server.withState(s -> buyer(s).addProperty("im_username", "buyer_1"));
        host.settle();
        assertNull(EMClient.getInstance().getCurrentUser()); // not asked again and again until the name came
    }

    @Test
    public void kickOffShowsDialogWhoseOkLogsInAgain() throws Exception {
        host.signIn(BUYER, "123456");
        // The process must look foreground for the kick-off dialog to show; the last part sets it
        // to background and expects none.
        foreground(true);
        host.start(MainActivity.class);
        assertTrue(host.waitFor(() -> "buyer_1".equals(EMClient.getInstance().getCurrentUser())));

        // A disconnect with the another-device error shows the dialog with its message; ok closes
        // it, sets isFirstLaunch to true and signs the IM user back in.
        EMClient.getInstance().disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        assertTrue(host.waitFor(() -> imDialog() != null));
        assertTrue(Host.texts(imDialog()).contains("您的账号在其他设备登录"));
        assertFalse(AppStatic.isFirstLaunch);
        host.click(imDialog().findViewById(R.id.dialog_im_okTv));
        assertNull(imDialog());
        assertTrue(AppStatic.isFirstLaunch);
        assertTrue(host.waitFor(() -> "buyer_1".equals(EMClient.getInstance().getCurrentUser())));

        // Cancel instead closes the dialog and leaves the IM client signed out.
        EMClient.getInstance().disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        assertTrue(host.waitFor(() -> imDialog() != null));
        host.click(imDialog().findViewById(R.id.dialog_im_cancelTv));
        assertNull(imDialog());
        assertNull(EMClient.getInstance().getCurrentUser());

        // With the process in the background the same disconnect adds no dialog.
        foreground(false);
        EMClient.getInstance().disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        host.settle();
        assertNull(imDialog());
    }
}
