/*
 * Covers the launch, guide and login screens against the Host's fake server. On a first run the
 * launch screen moves to the guide while the region list downloads, with completion recorded under
 * the regionKey preference. After host.returning(), a launch goes to login, and signed-in launches
 * route by each seeded account's review state. The remaining tests cover the version-update
 * dialog, login with a wrong and then the right password, and the hidden host switch behind seven
 * taps on the title.
 */
package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.core.framework.store.sharePer.PreferencesUtils;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.db.RegionDB;
import com.tellerex.winebuyer.ui.AuditStateActivity;
import com.tellerex.winebuyer.ui.GuideActivity;
import com.tellerex.winebuyer.ui.LaunchActivity;
import com.tellerex.winebuyer.ui.LoginActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.PerfectInformationAcivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** S1 start, S2 guide, S3 login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A new Host per test instance, stopped after each test.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void firstRunDownloadsRegionsAndShowsGuideThenLogin() {
        host.start(LaunchActivity.class);
        assertTrue(host.waitFor(() -> host.top() instanceof GuideActivity));
        // The region download runs apart from the guide screen, so its completion is awaited on
        // its own.
        assertTrue(host.waitFor(() -> PreferencesUtils.getBoolean(AppStatic.regionKey)));
        assertFalse(RegionDB.getInstance().getRegionsByParentId("0").isEmpty());

        GuideActivity guide = (GuideActivity) host.top();
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        host.settle();
        host.click(R.id.tv_next);
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void returningStartRegistersDeviceAndRoutesByReviewState() throws Exception {
        // Unlike the first-run test, returning() is called before the launch, and the launch goes
        // to login instead of the guide.
        host.returning();
        host.start(LaunchActivity.class);
        assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity));
        // Exactly one device is registered by that launch.
        host.server.withState(s -> assertEquals(1, s.getAsJsonArray("devices").size()));

        // Each sign-in is followed by a fresh launch, so routing is checked separately for each
        // account's review state.
        host.signIn("13800000002", "123456");
        host.start(LaunchActivity.class);
        assertTrue(host.waitFor(() -> host.top() instanceof PerfectInformationAcivity));

        host.signIn("13800000004", "123456");
        host.start(LaunchActivity.class);
        assertTrue(host.waitFor(() -> host.top() instanceof AuditStateActivity));
        // The audit screen shows the rejection reason stored for that account.
        assertTrue(host.texts().contains("营业执照照片不清晰"));

        host.signIn("13800000001", "123456");
        host.start(LaunchActivity.class);
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity));
    }

    @Test
    public void newerVersionOffersUpdateAndForcedUpdateCloses() {
        host.returning();
        host.server.withState(s -> {
            // Both values are strings; together they make the server report a newer, forced
            // update.
            s.getAsJsonObject("app_version").addProperty("position", "2");
            s.getAsJsonObject("app_version").addProperty("is_forced_updating", "1");
        });
        LaunchActivity launch = host.start(LaunchActivity.class);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.dialog_content)).getText().toString().contains("修复已知问题"));
        // Cancelling a forced update finishes the launch screen, so no activity is left on top.
        update.findViewById(R.id.dialog_cancelTv).performClick();
        host.settle();
        assertTrue(launch.isFinishing());
        assertEquals(null, host.top());
    }

    @Test
    public void loginRoutesByReviewStateAndRefusesWrongPassword() {
        host.returning();
        host.start(LoginActivity.class);
        host.type(R.id.login_nameEdt, "13800000001");
        host.type(R.id.login_passwordEdt, "wrong1");
        host.click(R.id.login_loginBtn);
        // Only the toast's appearance is checked, not its text.
        assertTrue(host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(host.top() instanceof LoginActivity);
        // A failed login leaves the stored token as an empty string.
        assertEquals("", PreferencesUtils.getString("buyer_token"));

        host.type(R.id.login_passwordEdt, "123456");
        host.click(R.id.login_loginBtn);
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity));
        assertFalse(PreferencesUtils.getString("buyer_token").isEmpty());

        // Set before logging in so this account routes to the audit screen rather than the main
        // screen.
        host.server.setReviewStatus("13800000003", "pending", null);
        host.start(LoginActivity.class);
        host.type(R.id.login_nameEdt, "13800000003");
        host.type(R.id.login_passwordEdt, "123456");
        host.click(R.id.login_loginBtn);
        assertTrue(host.waitFor(() -> host.top() instanceof AuditStateActivity));
    }

    @Test
    public void sevenTitleTapsSwitchTheHosts() {
        LoginActivity login = host.start(LoginActivity.class);
        // Seven taps on the middle title open the host dialog; its test button stores the beta API
        // and mobile hosts under their two preference keys.
        for (int i = 0; i < 7; i++) login.findViewById(R.id.baseTitle_milddleTv).performClick();
        host.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.test).performClick();
        assertEquals(AppUrls.getInstance().betaApiHost, PreferencesUtils.getString(AppUrls.getInstance().customHostKey));
        assertEquals(AppUrls.getInstance().betaMobileHost, PreferencesUtils.getString(AppUrls.getInstance().wapBuyerUrlKey));
    }
}
