/*
 * Drives the account screens end to end under Robolectric. Each test starts activities through a
 * Host, types into and clicks views by id, and waits for the expected activity, toast or on-screen
 * text. It then checks what the test server behind host.server stored, read as JSON. The flows
 * covered are registration and its refusals, the resend countdown, the company profile with region
 * wheels and photos, password reset, audit polling, logout, feedback, and the app update download
 * ending in success or failure.
 */
package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.TextView;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.db.RegionDB;
import com.tellerex.winebuyer.ui.AuditStateActivity;
import com.tellerex.winebuyer.ui.FindPasswordActivity;
import com.tellerex.winebuyer.ui.GuideActivity;
import com.tellerex.winebuyer.ui.JSBrigeWebViewActivity;
import com.tellerex.winebuyer.ui.LaunchActivity;
import com.tellerex.winebuyer.ui.LoginActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.PerfectInformationAcivity;
import com.tellerex.winebuyer.ui.RegisterActivity;
import com.tellerex.winebuyer.ui.SettingsActivity;
import com.tellerex.winebuyer.ui.UploadPhotokingActivity;
import com.tellerex.winebuyer.view.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/** S4 register, S5 find password, S6 company profile, S7 audit state, S9 settings, S10 app update. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own Host.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so a Host started by one test does not outlive
        // it.
        host.stop();
    }

    /** Asks for an SMS code on the register form shown (register or find password) and reads it from the server. */
    private String requestCode(String mobile) {
        host.type(R.id.register_phoneEdt, mobile);
        host.click(R.id.register_getCodeTv);
        // The assert fails the test if waitFor gives up before the server holds a code for this
        // number; the next line then reads that code.
        assertTrue(host.waitFor(() -> host.server.smsCode(mobile) != null));
        return host.server.smsCode(mobile);
    }

    private void fillRegister(String code, String password, String invite) {
        host.type(R.id.register_VarifyEdt, code);
        host.type(R.id.register_passwordEdt, password);
        host.type(R.id.register_confirmPasswordEdt, password);
        host.type(R.id.register_invateCodeEdt, invite);
        ((CheckBox) host.top().findViewById(R.id.register_checkBox)).setChecked(true);
        // The agreement box is ticked before the tap, so each submission goes out with the
        // agreement accepted.
        host.click(R.id.register_registerBtn);
    }

    @Test
    public void registerWithSmsCodeAndInviteCodeOpensProfileForm() {
        host.returning();
        host.start(LoginActivity.class);
        host.click(R.id.login_registerTv);
        assertTrue(host.top() instanceof RegisterActivity);
        String code = requestCode("13900000009");
        assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
        // Once the code is sent, the get-code control shows its countdown text.
        assertTrue(host.waitFor(() -> host.texts().contains("重新发送（")));

        fillRegister(code, "abc123", "WINE2024");
        assertTrue(host.waitFor(() -> host.top() instanceof PerfectInformationAcivity));
        // A successful registration leaves a stored token on the device and a buyer on the server
        // still on_hold, before any profile is sent.
        assertFalse(PreferencesUtils.getString("buyer_token").isEmpty());
        assertTrue(host.server.stateJson("13900000009").contains("\"review_status\":\"on_hold\""));
    }

    @Test
    public void registerRefusesWrongCodeAndUnknownInviteCodeAndShowsAgreement() {
        host.start(RegisterActivity.class);
        String code = requestCode("13900000008");
        // Chooses a code that can't match the real one: if the real code is 000000, 111111 is sent
        // instead.
        fillRegister(code.equals("000000") ? "111111" : "000000", "abc123", "WINE2024");
        assertTrue(host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // This time the code is right but the invite code is unknown; both refusals keep the form
        // open and create no buyer on the server.
        fillRegister(code, "abc123", "NOPE");
        assertTrue(host.waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(host.top() instanceof RegisterActivity);
        assertTrue(host.server.stateJson("13900000008").contains("\"buyer\":null"));

        TextView getCode = host.top().findViewById(R.id.register_getCodeTv);
        // Idling the main looper for 60 seconds of Robolectric's clock runs the countdown out,
        // which re-enables the control and restores its label.
        assertFalse(getCode.isEnabled()); // counting down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("点击获取验证码", getCode.getText().toString());

        host.click(R.id.register_xieyiTv);
        assertTrue(host.top() instanceof JSBrigeWebViewActivity);
        // The agreement opens in the web view activity, with its address given in the url extra.
        assertTrue(host.top().getIntent().getStringExtra("url").contains("/website/agreement"));
    }

    /** Drags a wheel of the region dialog by some rows as a finger does (past the touch slop first), and lets it snap. */
    private void drag(WheelView wheel, int rows) {
        int slop = ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // The first move goes slop + 5 px past the down point, so the list starts a touch scroll;
        // the last adds rows row heights. With slop 8, rows 1 and 40 px rows the path is y, y -
        // 13, y - 48.
        float[] path = {y, y - slop - 5, y - slop - rows * wheel.getChildAt(0).getHeight()};
        long time = SystemClock.uptimeMillis();
        // Four events 500 ms apart: down, two moves and an up at the last point, since the path
        // index is capped at 2.
        for (int step = 0; step < 4; step++)
            wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 500, step == 0 ? MotionEvent.ACTION_DOWN : step == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, path[Math.min(step, 2)], 0));
        // Called so the wheel can go idle and run its snap before the test goes on.
        host.settle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo previews decode real images
    public void companyProfileWithRegionAndPhotosGoesToReview() throws Exception {
        MediaApps media = MediaApps.install();
        host.signIn("13800000002", "123456");
        PreferencesUtils.putInt(AppStatic.appVersionKey, 0); // first start of this version: the guide path
        AppStatic.screenSize = null; // a new process
        host.start(LaunchActivity.class);
        assertTrue(host.waitFor(() -> host.top() instanceof GuideActivity));
        ((ViewPager) host.top().findViewById(R.id.vp_guide)).setCurrentItem(2);
        host.settle();
        host.click(R.id.tv_next);
        assertTrue(host.waitFor(() -> host.top() instanceof PerfectInformationAcivity));
        // The region picker needs more than one top-level region (parent id "0") in the local
        // table before it opens.
        assertTrue(host.waitFor(() -> RegionDB.getInstance().getRegionsByParentId("0").size() > 1));

        host.type(R.id.PInformation_sellerNameEdt, "宁波酒窖有限公司");
        host.type(R.id.PInformation_sellerShortEdt, "宁波酒窖");
        host.type(R.id.PInformation_legalPersonEdt, "李明");
        host.type(R.id.PInformation_addressEdt, "中山路8号");
        host.type(R.id.PInformation_contactNameEdt, "李明");
        host.type(R.id.PInformation_contactPhoneEdt, "13800000002");
        host.click(R.id.PInformation_nextBtn);
        // Submitting without a region is refused with a toast, and the form stays open.
        assertEquals("请选择所在地区!", ShadowToast.getTextOfLatestToast());
        host.click(R.id.PInformation_provinceTv);
        Dialog regions = ShadowDialog.getLatestDialog();
        // The dialog's three wheels are dragged by 1, 1 and 0 rows in order; the region text they
        // produce is checked below.
        drag((WheelView) regions.findViewById(R.id.wheel_yearWv), 1);
        drag((WheelView) regions.findViewById(R.id.wheel_monthWv), 1);
        // Zero rows still passes the slop, so this wheel scrolls, snaps back near its start and
        // reports that its scroll has finished.
        drag((WheelView) regions.findViewById(R.id.wheel_dayWv), 0);
        assertTrue(host.texts().contains("浙江省\n宁波市\n海曙区"));
        regions.dismiss();
        host.click(R.id.PInformation_nextBtn);
        // With a region picked, the same tap moves on to the photo upload screen at once.
        assertTrue(host.top() instanceof UploadPhotokingActivity);

        host.click(R.id.upLoadPhotoking_submitBtn);
        // Submitting with no licence photo is refused.
        assertEquals("请上传营业执照!", ShadowToast.getTextOfLatestToast());
        host.click(R.id.upLoadPhotoking_companyPhotoLayout);
        // The licence photo comes through the camera path and the first ID card photo through the
        // gallery path, each set up by media.
        media.takePhoto(host.top());
        host.settle();
        host.click(R.id.upLoadPhotoking_cardPhoto1);
        media.pickPhoto(host.top());
        host.settle();
        host.click(R.id.upLoadPhotoking_submitBtn);
        assertTrue(host.waitFor(() -> host.top() instanceof AuditStateActivity));
        assertTrue(host.texts().contains("审核中"));

        // The server's record must show a pending review, the picked region id and the short name;
        // both uploaded images must be fetchable under /media/.
        JsonObject buyer = JsonParser.parseString(host.server.stateJson("13800000002")).getAsJsonObject().getAsJsonObject("buyer");
        assertEquals("pending", buyer.get("review_status").getAsString());
        assertEquals("221", buyer.get("region_id").getAsString());
        assertEquals("宁波酒窖", buyer.get("company_short_name").getAsString());
        for (String key : new String[] {"business_license", "identity_card_1"}) {
            HttpURLConnection image = (HttpURLConnection) new URL(host.server.baseUrl() + "/media/" + buyer.get(key).getAsString()).openConnection();
            assertEquals(200, image.getResponseCode());
        }
        // The second ID card photo was never chosen, so it stays empty.
        assertEquals("", buyer.get("identity_card_2").getAsString());
    }

    @Test
    public void findPasswordSetsTheNewPassword() throws Exception {
        host.returning();
        host.start(LoginActivity.class);
        host.click(R.id.login_findPwTv);
        assertTrue(host.top() instanceof FindPasswordActivity);
        String code = requestCode("13800000001");
        host.type(R.id.register_VarifyEdt, code);
        host.type(R.id.register_passwordEdt, "newpass1");
        host.type(R.id.register_confirmPasswordEdt, "newpass1");
        host.click(R.id.register_registerBtn);
        assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity));
        // Resetting the password returns to the login screen with a toast.
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        host.type(R.id.login_nameEdt, "13800000001");
        host.type(R.id.login_passwordEdt, "123456");
        host.click(R.id.login_loginBtn);
        // The old password is now refused, and only the new one reaches the main screen.
        assertTrue(host.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        host.type(R.id.login_passwordEdt, "newpass1");
        host.click(R.id.login_loginBtn);
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity));
    }

    @Test
    public void auditStatePollsAndMovesOnWhenApproved() throws Exception {
        host.signIn("13800000003", "123456");
        host.start(LaunchActivity.class);
        assertTrue(host.waitFor(() -> host.top() instanceof AuditStateActivity));
        assertTrue(host.texts().contains("审核中"));

        // The status is changed on the server while the audit screen is open, so the screen can
        // only show it by asking again: denied shows the reason, approve moves to the main screen.
        host.server.setReviewStatus("13800000003", "denied", "法人身份证不清晰");
        assertTrue(host.waitFor(() -> host.texts().contains("原因：法人身份证不清晰")));
        host.server.setReviewStatus("13800000003", "approve", null);
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity));
        // On approval the customer's region ids are saved as a set in the default shared
        // preferences.
        assertEquals(new HashSet<>(Arrays.asList("1", "11", "111")), PreferenceManager.getDefaultSharedPreferences(host.top()).getStringSet(AppStatic.customerRegionKey, null));
    }

    @Test
    public void deniedBuyerUpdatesInfoOrLogsOut() throws Exception {
        host.signIn("13800000004", "123456");
        host.start(LaunchActivity.class);
        assertTrue(host.waitFor(() -> host.top() instanceof AuditStateActivity));
        assertTrue(host.texts().contains("原因：营业执照照片不清晰，请重新上传"));
        host.click(R.id.auditState_updateInfoBtn);
        assertTrue(host.top() instanceof PerfectInformationAcivity);
        // The profile form opens at once; the company name from the server's record shows up once
        // it has loaded.
        assertTrue(host.waitFor(() -> host.texts().contains("广州美酒汇有限公司")));

        // Starting from launch again brings back the audit screen, where logout is tried.
        host.start(LaunchActivity.class);
        assertTrue(host.waitFor(() -> host.top() instanceof AuditStateActivity));
        host.click(R.id.baseTitle_leftTv);
        // The title bar's back control asks first; confirming logs out, which clears the token on
        // the device and removes it from the server's state.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_okTv).performClick();
        assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity));
        assertEquals("", PreferencesUtils.getString("buyer_token"));
        assertFalse(host.server.stateJson("13800000004").contains("\"token\""));
    }

    @Test
    public void settingsShowsVersionAboutFeedbackAndLogsOut() throws Exception {
        host.signIn("13800000001", "123456");
        host.start(MainActivity.class);
        host.click(R.id.view_menu_userRL);
        host.click(R.id.f_userCenter_settingIv);
        assertTrue(host.top() instanceof SettingsActivity);
        // The version label is "v" followed by the app's version name.
        assertEquals("v" + BuyerApplication.getInstance2().getVersionName(), ((TextView) host.top().findViewById(R.id.version)).getText().toString());
        host.click(R.id.aboutUs);
        assertTrue(host.top().getIntent().getStringExtra("url").endsWith("/website/about.html"));
        // The about page is closed so the next tap lands on the settings screen.
        host.top().finish();
        host.settle();

        host.click(R.id.feedback);
        host.click(R.id.baseTitle_rightTv);
        // The submit control in the title bar refuses empty feedback.
        assertEquals("您所提交的内容不能为空", ShadowToast.getTextOfLatestToast());
        host.type(R.id.feedback, "希望增加更多进口红酒");
        host.click(R.id.baseTitle_rightTv);
        assertTrue(host.waitFor(() -> host.top() instanceof SettingsActivity));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // withState hands the server's state JSON to the check, here the stored feedback list.
        host.server.withState(s -> assertTrue(s.getAsJsonArray("feedback").toString().contains("希望增加更多进口红酒")));

        // Signing in also signs the buyer in to the chat client.
        assertEquals("buyer_1", EMClient.getInstance().getCurrentUser());
        host.click(R.id.exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightTv).performClick();
        assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity));
        assertEquals("", PreferencesUtils.getString("buyer_token"));
        // Logout also signs out of the chat client and leaves no MainActivity open.
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals(null, BuyerApplication.getInstance2().findActivity(MainActivity.class));
        assertFalse(host.server.stateJson("13800000001").contains("\"token\""));
    }

    @Test
    public void updateDownloadsTheApkAndOffersToInstallIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.returning();
        // With this change to app_version on the server, launch shows an update dialog.
        host.server.withState(s -> s.getAsJsonObject("app_version").addProperty("position", "2"));
        LaunchActivity launch = host.start(LaunchActivity.class);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog update = ShadowDialog.getLatestDialog();
        host.server.withState(state -> { // holds the server's answers: the download arrives after the tap's first progress report, as over a network
            update.findViewById(R.id.dialog_okTv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        // The download's target file, under the external storage that was set to mounted above.
        File apk = new File(Environment.getExternalStorageDirectory(), "winebuyer/winebuyer.apk");
        assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity));
        ShadowNotificationManager notifications = shadowOf(launch.getSystemService(NotificationManager.class));
        // The notification with this id changes to its finished text, and its tap intent opens the
        // downloaded file as an Android package.
        assertTrue(host.waitFor(() -> "下载完成，点击安装".equals(notifications.getNotification(20121219).extras.getString(Notification.EXTRA_TEXT))));
        Intent install = shadowOf(notifications.getNotification(20121219).contentIntent).getSavedIntent();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "ISO-8859-1").startsWith("PK")); // the server's zip
    }

    @Test
    public void failedUpdateDownloadEndsItsNotification() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.returning();
        host.server.withState(s -> s.getAsJsonObject("app_version").addProperty("position", "2"));
        LaunchActivity launch = host.start(LaunchActivity.class);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        host.server.stop(); // the connection is gone when the download starts
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_okTv).performClick();
        ShadowNotificationManager notifications = shadowOf(launch.getSystemService(NotificationManager.class));
        // The notification must stop being ongoing once the download fails, so no progress notice
        // is left behind.
        assertTrue(host.waitFor(() -> notifications.getNotification(20121219) != null
                && (notifications.getNotification(20121219).flags & Notification.FLAG_ONGOING_EVENT) == 0));
        // The server is started again after the stop above, before tearDown stops the host.
        host.server.start(0);
    }
}
