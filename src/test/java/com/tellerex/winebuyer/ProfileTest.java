/*
 * Exercises the profile screens of one seeded buyer: setup signs in, opens the user menu and waits
 * until the profile has loaded from the server. Each test edits something through the UI and
 * compares the screen with the server's buyer record, read afresh by buyer(). Some edits are saved
 * directly, while others land in a "tmp" object awaiting review, marked on screen as "等待审核", and
 * reach the main fields only when setReviewStatus approves them. Photo tests use MediaApps to
 * answer the camera, gallery and crop requests the screens send.
 */
package com.tellerex.winebuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellerex.winebuyer.ui.BusinessLicenceActivity;
import com.tellerex.winebuyer.ui.CorporateCardActivity;
import com.tellerex.winebuyer.ui.MainActivity;
import com.tellerex.winebuyer.ui.RegisterManagerActivity;
import com.tellerex.winebuyer.ui.UpdateInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** S8 profile: shown, one field edited, avatar, licence and ID card photos replaced. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo screens decode real images
public class ProfileTest {
    private static final String MOBILE = "13800000001";
    private final Host host = new Host();

    @Before
    public void openProfile() throws Exception {
        host.signIn(MOBILE, "123456");
        host.start(MainActivity.class);
        host.click(R.id.view_menu_userRL);
        host.click(R.id.left);
        assertTrue(host.top() instanceof RegisterManagerActivity);
        // Waits because the profile is filled in from the server after the screen opens.
        assertTrue(host.waitFor(() -> host.texts().contains("杭州醇品贸易有限公司")));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private JsonObject buyer() {
        return JsonParser.parseString(host.server.stateJson(MOBILE)).getAsJsonObject().getAsJsonObject("buyer");
    }

    private String row(int id) {
        // Reads a row on whichever activity is on top, so it is only valid while the profile
        // screen is showing.
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /** Opens a profile row's editor, types the value and saves it. */
    private void edit(int row, String value) {
        host.click(row);
        assertTrue(host.top() instanceof UpdateInfoActivity);
        host.type(R.id.updateInfo_infoEdt, value);
        // The title's right text acts as the save button for the editor.
        host.click(R.id.baseTitle_rightTv);
    }

    @Test
    public void profileShowsMaskedPhoneAndEditsOneField() {
        // The trailing newline checks that the masked number is a complete text, not a prefix of a
        // longer one.
        assertTrue(host.texts().contains("138****0001\n"));
        edit(R.id.companyNameRel, "杭州醇品酒业有限公司");
        assertTrue(host.waitFor(() -> host.texts().contains("杭州醇品酒业有限公司")));
        assertEquals("杭州醇品酒业有限公司", buyer().get("company_name").getAsString());

        // Unlike the company name, the operation address goes to review: the main field keeps its
        // old value and "tmp" holds the new one.
        edit(R.id.operationAddressRel, "文三路200号");
        assertEquals("您的资料已经提交审核，需要提交审核通过之后才能生效！", ShadowToast.getTextOfLatestToast());
        assertTrue(host.waitFor(() -> host.texts().contains("等待审核")));
        assertEquals("文三路100号", buyer().get("operation_address_street").getAsString());
        assertEquals("文三路200号", buyer().getAsJsonObject("tmp").get("operation_address_street").getAsString());
        assertEquals("杭州醇品酒业有限公司", buyer().get("company_name").getAsString());
    }

    @Test
    public void updateInfoRefusesEmptyShortNonMobileAndUnchangedValues() {
        // Four refusals in turn (empty, one character, a number that fails the mobile format
        // check, the current value), all without leaving the editor.
        edit(R.id.phoneRel, "");
        assertEquals("联系电话不能为空", ShadowToast.getTextOfLatestToast());
        host.type(R.id.updateInfo_infoEdt, "1");
        host.click(R.id.baseTitle_rightTv);
        assertEquals("联系电话不能少于2位", ShadowToast.getTextOfLatestToast());
        host.type(R.id.updateInfo_infoEdt, "23800000001");
        host.click(R.id.baseTitle_rightTv);
        assertEquals("手机号码格式错误！", ShadowToast.getTextOfLatestToast());
        host.type(R.id.updateInfo_infoEdt, MOBILE);
        host.click(R.id.baseTitle_rightTv);
        assertEquals("信息没有修改", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof UpdateInfoActivity);
        // Gson's get returns null for an absent member, so this proves no review record was
        // created.
        assertEquals(null, buyer().get("tmp"));
    }

    @Test
    public void avatarLicenceAndIdCardPhotosAreUploadedAndSubmitted() throws Exception {
        MediaApps media = MediaApps.install();
        host.click(R.id.headRel);
        media.takePhoto(host.top());
        media.crop(host.top());
        host.settle();
        // Waits until the avatar differs from its seeded value, because the upload finishes after
        // the crop returns.
        assertTrue(host.waitFor(() -> !"av1".equals(buyer().get("avatar").getAsString())));

        host.click(R.id.licenceRel);
        assertTrue(host.top() instanceof BusinessLicenceActivity);
        host.click(R.id.baseTitle_rightTv);
        // Saving before a new photo is chosen is refused as unchanged.
        assertEquals("信息没有修改", ShadowToast.getTextOfLatestToast());
        host.click(R.id.uploadTv);
        media.pickPhoto(host.top());
        host.settle();
        host.click(R.id.baseTitle_rightTv);
        assertTrue(host.waitFor(() -> "等待审核".equals(row(R.id.licenceTv))));
        String licence = buyer().getAsJsonObject("tmp").get("business_license").getAsString();
        assertNotEquals("lic1", licence);
        // Submitting the licence leaves the ID card row as it was.
        assertEquals("已上传", row(R.id.idCardTv));

        host.click(R.id.idCardRel);
        assertTrue(host.top() instanceof CorporateCardActivity);
        host.click(R.id.negativeTv);
        media.takePhoto(host.top());
        host.settle();
        host.click(R.id.baseTitle_rightTv);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.waitFor(() -> "等待审核".equals(row(R.id.idCardTv)))); // one side changed
        // Submitting the ID card leaves the pending licence in "tmp" untouched.
        assertEquals(licence, buyer().getAsJsonObject("tmp").get("business_license").getAsString());
        host.server.setReviewStatus(MOBILE, "approve", null);
        // Approval copies the pending licence into the buyer's main record.
        assertEquals(licence, buyer().get("business_license").getAsString());
    }

    @Test
    public void licenceIsSubmittedFromTheScreenRestoredInANewProcess() throws Exception {
        MediaApps media = MediaApps.install();
        BuyerApplication.getInstance2().setBuyerInfo(null); // a new process: the system restores the screen, no buyer info loaded
        host.start(BusinessLicenceActivity.class);
        host.click(R.id.uploadTv);
        media.pickPhoto(host.top());
        host.settle();
        host.click(R.id.baseTitle_rightTv);
        assertTrue(host.waitFor(() -> buyer().getAsJsonObject("tmp") != null && buyer().getAsJsonObject("tmp").has("business_license")));
        // Submitting from the restored screen leaves fields it had not loaded, such as the company
        // name, unchanged on the server.
        assertEquals("杭州醇品贸易有限公司", buyer().get("company_name").getAsString());
    }
}
