/*
 * Shows the buyer's registration details and lets each row open an editor or, for the avatar, a
 * photo picker. Each time the screen resumes, it shows the cached avatar, fetches buyer info from
 * the server, caches it in BuyerApplication and fills the text views through setBuyerInfo.
 * setBuyerInfo also overlays pending changes held in the Temp part. An avatar change runs as a
 * chain: onActivityResult obtains a Bitmap and saves it to a file, uploadImage posts the file, and
 * upLoadAvatar registers the returned media value before the new image is shown and cached.
 * mBuyerInfo and avatarUrl carry state between these callbacks.
 */
package com.tellerex.winebuyer.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ImageLoaderUtils;
import com.google.gson.Gson;
import com.hyphenate.easeui.view.CircleImageView;
import com.tellerex.winebuyer.BuyerApplication;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.BuyerInfo;
import com.tellerex.winebuyer.util.HidePhoneNum;
import com.tellerex.winebuyer.util.ImageUtil;
import com.tellerex.winebuyer.util.Photograph;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterManagerActivity extends BaseActivity {

    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;
    @Bind(R.id.baseTitle_rightIv)
    ImageView mTitleRightImg;

    @Bind(R.id.headImg)
    CircleImageView mHeadImg;
    @Bind(R.id.regiserManager_buyerNameTv)
    TextView mBuyerName;
    @Bind(R.id.regiserManager_sellerShortTv)
    TextView mShortName;
    @Bind(R.id.regiserManager_phoneTv)
    TextView mPhoneNum;
    @Bind(R.id.linkMan)
    TextView mLinkMan;
    @Bind(R.id.operationAddress)
    TextView mAddress;
    @Bind(R.id.leaglePersonTv)
    TextView mLeaguePerson;
    @Bind(R.id.licenceTv)
    TextView mLicence;
    @Bind(R.id.idCardTv)
    TextView mIdCard;

    /**
     * Image URL returned by the media upload, kept here because upLoadAvatar's success callback
     * needs it after the second request finishes.
     */
    private String avatarUrl = "";
    /**
     * Replaced by each successful fetch in getUserData. The empty starting object is never drawn,
     * because setBuyerInfo is called only from that fetch's callback.
     */
    private BuyerInfo mBuyerInfo = new BuyerInfo();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_registermanager;
    }

    @Override
    protected void initViewsAndEvents() {
        // Page label stored in the BaseActivity field; the text reads as buyer personal
        // information management.
        mPageName = "买家个人信息管理";
        initView();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from UpdateInfoActivity and the other edit
        // screens. The cached avatar appears at once, and then the fresh server data replaces what
        // was shown.
        getHeadImg();
        getUserData();
    }

    private void initView(){
        mTitleMiddleTv.setText(R.string.buyer_info);
        mTitleRightImg.setImageResource(R.drawable.ic_common_shortcut);

        mTtileLeftTv.setOnClickListener(this);
        mTitleRightImg.setOnClickListener(this);
        // The shortcut icon is given an image and a click handler but hidden. The
        // baseTitle_rightIv case in onClick only fires if something makes the icon visible again.
        mTitleRightImg.setVisibility(View.GONE);

        // Click handlers go on the whole row containers, not the value text views, so tapping
        // anywhere in a row opens its editor.
        findViewById(R.id.companyNameRel).setOnClickListener(this);
        findViewById(R.id.headRel).setOnClickListener(this);
        findViewById(R.id.shortNameRel).setOnClickListener(this);
        findViewById(R.id.phoneRel).setOnClickListener(this);
        findViewById(R.id.operationAddressRel).setOnClickListener(this);
        findViewById(R.id.linkManRel).setOnClickListener(this);
        findViewById(R.id.licenceRel).setOnClickListener(this);
        findViewById(R.id.leaglePersonRel).setOnClickListener(this);
        findViewById(R.id.idCardRel).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch then picks a destination by view id.
        super.onClick(v);
        switch (v.getId()){
            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.companyNameRel:
                // Each text-field row opens UpdateInfoActivity and tells it which field to edit
                // through the integer activityType extra, a different value per row. The licence
                // and ID-card rows instead open their own screens.
                startActivity(new Intent(RegisterManagerActivity.this,UpdateInfoActivity.class).putExtra("activityType",3));
                break;
            case R.id.shortNameRel:
                startActivity(new Intent(RegisterManagerActivity.this,UpdateInfoActivity.class).putExtra("activityType",2));
                break;
            case R.id.phoneRel:
                startActivity(new Intent(RegisterManagerActivity.this,UpdateInfoActivity.class).putExtra("activityType",1));
                break;
            case R.id.operationAddressRel:
                startActivity(new Intent(RegisterManagerActivity.this,UpdateInfoActivity.class).putExtra("activityType",7));
                break;
            case R.id.linkManRel:
                startActivity(new Intent(RegisterManagerActivity.this,UpdateInfoActivity.class).putExtra("activityType",8));
                break;
            case R.id.headRel:
                // Opens the photo source dialog. The chosen image comes back through
                // onActivityResult, which creates a fresh Photograph instance to read it.
                Photograph photo = new Photograph(RegisterManagerActivity.this);
                photo.showPhotoDialog(1);
                break;
            case R.id.licenceRel:
                startActivity(new Intent(RegisterManagerActivity.this,BusinessLicenceActivity.class));
                break;
            case R.id.leaglePersonRel:
                startActivity(new Intent(RegisterManagerActivity.this,UpdateInfoActivity.class).putExtra("activityType",4));
                break;
            case R.id.idCardRel:
                startActivity(new Intent(RegisterManagerActivity.this,CorporateCardActivity.class));
                break;
            case R.id.baseTitle_rightIv:
                showRightWindow(mTitleRightImg);
                break;
        }
    }

    private void getHeadImg(){
        // Uses the buyer info cached in the application, which may come from an earlier fetch.
        // Nothing is shown if no info has been cached yet.
        if (BuyerApplication.getInstance2().getBuyerInfo() != null) {
            ImageLoaderUtils.displayImage(BuyerApplication.getInstance2().getBuyerInfo().getBuyer_avatar(), mHeadImg);
        }
    }

    /**
     * Fills each text view from mBuyerInfo, treating null and empty strings alike as blank. For
     * the phone, setText must come before HidePhoneNum.hide, because hide works on the view that
     * already holds the number.
     */
    private void setBuyerInfo(){
        if (mBuyerInfo != null) {
            if (mBuyerInfo.getCompany_name() != null && !"".equals(mBuyerInfo.getCompany_name())) {
                mBuyerName.setText(mBuyerInfo.getCompany_name());
            } else {
                mBuyerName.setText("");
            }
            if (mBuyerInfo.getLinkman_phone() != null && !"".equals(mBuyerInfo.getLinkman_phone())) {
                mPhoneNum.setText(mBuyerInfo.getLinkman_phone());
                HidePhoneNum.hide(mPhoneNum);
            } else {
                mPhoneNum.setText("");
            }
            if (mBuyerInfo.getCompany_short_name() != null && !"".equals(mBuyerInfo.getCompany_short_name())) {
                mShortName.setText(mBuyerInfo.getCompany_short_name());
            } else {
                mShortName.setText("");
            }
            if (mBuyerInfo.getLinkman() != null && !"".equals(mBuyerInfo.getLinkman())) {
                mLinkMan.setText(mBuyerInfo.getLinkman());
            } else {
                mLinkMan.setText("");
            }
            // Images are reported only as uploaded (已上传) or not uploaded (未上传); no image or URL is
            // shown.
            if (mBuyerInfo.getBusiness_license_image() != null && !"".equals(mBuyerInfo.getBusiness_license_image())) {
                mLicence.setText("已上传");
            } else {
                mLicence.setText("未上传");
            }
            // The two ID card sides give four states: both present gives 已上传, only side 1 gives
            // 已上传正面 (front), only side 2 gives 已上传反面 (back), and neither gives 未上传.
            if (mBuyerInfo.getIdentity_card_1() != null && mBuyerInfo.getIdentity_card_2() != null && !"".equals(mBuyerInfo.getIdentity_card_1()) && !"".equals(mBuyerInfo.getIdentity_card_2())) {
                mIdCard.setText("已上传");
            }else if (mBuyerInfo.getIdentity_card_1() != null && !"".equals(mBuyerInfo.getIdentity_card_1())){
                mIdCard.setText("已上传正面");
            }else if(mBuyerInfo.getIdentity_card_2() != null && !"".equals(mBuyerInfo.getIdentity_card_2())) {
                mIdCard.setText("已上传反面");
            }else {
                mIdCard.setText("未上传");
            }
            if (mBuyerInfo.getOperation_address_street() != null && !"".equals(mBuyerInfo.getOperation_address_street())) {
                mAddress.setText(mBuyerInfo.getOperation_address_street());
            } else {
                mAddress.setText("");
            }
            if (mBuyerInfo.getLegal_person() != null && !"".equals(mBuyerInfo.getLegal_person())) {
                mLeaguePerson.setText(mBuyerInfo.getLegal_person());
            } else {
                mLeaguePerson.setText("");
            }
            // Temp holds submitted values that are not yet approved. When it exists, a field whose
            // pending value differs from the approved one shows 等待审核 (awaiting review). For
            // example, a pending street "B" against an approved "A" shows 等待审核, while matching
            // values or a null on either side show the approved value.
            BuyerInfo.Temp temp = mBuyerInfo.getTmp();
            if (temp != null){
                if (temp.getOperation_address_street() != null && mBuyerInfo.getOperation_address_street() != null && !temp.getOperation_address_street().equals(mBuyerInfo.getOperation_address_street())){
                    mAddress.setText("等待审核");
                }else {
                    // Unlike the blank fallback above, this writes the approved value directly, so
                    // a null street leaves the view empty through setText(null).
                    mAddress.setText(mBuyerInfo.getOperation_address_street());
                }
                if (temp.getLegal_person() != null && mBuyerInfo.getLegal_person() != null && !temp.getLegal_person().equals(mBuyerInfo.getLegal_person())){
                    mLeaguePerson.setText("等待审核");
                }else {
                    mLeaguePerson.setText(mBuyerInfo.getLegal_person());
                }
                // Licence and ID card text is overridden only when the values differ; otherwise
                // the uploaded or not-uploaded text set above stays.
                if (temp.getBusiness_license() != null && mBuyerInfo.getBusiness_license() != null && !temp.getBusiness_license().equals(mBuyerInfo.getBusiness_license())){
                    mLicence.setText("等待审核");
                }
                // All four ID card values must be non-null; then a difference on either side is
                // enough to show 等待审核.
                if (temp.getIdentity_card_1() != null && mBuyerInfo.getIdentity_card_1() != null && temp.getIdentity_card_2() != null && mBuyerInfo.getIdentity_card_2() != null){
                    if (!temp.getIdentity_card_1().equals(mBuyerInfo.getIdentity_card_1()) || !temp.getIdentity_card_2().equals(mBuyerInfo.getIdentity_card_2())){
                        mIdCard.setText("等待审核");
                    }
                }
            }
        }
    }

    /**
     * Fetches buyer info, parses the info object with Gson, caches it application-wide and
     * redraws. Any exception while parsing, such as a missing info key, is caught and printed,
     * leaving the previous display. onFail does nothing, so a failed request also leaves the
     * screen unchanged.
     */
    public void getUserData(){
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().getBuyerInfoUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                try {
                    mBuyerInfo = new Gson().fromJson(result.getJSONObject("info").toString(), BuyerInfo.class);
                    if (mBuyerInfo != null) {
                        // Caching before drawing means the next getHeadImg call shows this fetch's
                        // avatar.
                        BuyerApplication.getInstance2().setBuyerInfo(mBuyerInfo);
                        setBuyerInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {

            }
        },new HttpRequester());
    }

    /**
     * Passes every non-cancelled result to Photograph, which returns either a file path or a
     * Bitmap. A path goes to cropImage and nothing is uploaded yet. A Bitmap is saved to a
     * timestamped .jpg and uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_CANCELED) {
            Photograph photo = new Photograph(RegisterManagerActivity.this);
            String filePath = "";
            Bitmap bmp = null;
            Object object = photo.onActivityResult(requestCode, resultCode, data);
            if (object != null && object instanceof String) {
                filePath = object.toString();
                photo.cropImage(Uri.fromFile(new File(filePath)), 100);
            } else {
                if (object != null && object instanceof Bitmap) {
                    bmp = (Bitmap) object;
                }
                // filePath is still empty in this branch, so the check only asks whether a Bitmap
                // came back. Any other result, null or another type, only shows the 该图片不存在 (image
                // does not exist) toast.
                if ("".equals(filePath) && bmp == null) {
                    Toast.makeText(RegisterManagerActivity.this, "该图片不存在！", Toast.LENGTH_SHORT).show();
                } else {
                    // The name comes from the current time in milliseconds, e.g.
                    // 1700000000000.jpg, so uploads made in different milliseconds get different
                    // names.
                    String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    File imageFile = ImageUtil.saveBitmap(bmp, fileName);
                    uploadImage(imageFile);
                }
            }
        }
    }

    /**
     * First of two requests. It shows the progress dialog and posts the file. On success it stores
     * the returned image URL in avatarUrl and passes the media value to upLoadAvatar, which
     * dismisses the dialog, so the dialog stays up across both requests. On failure it dismisses
     * the dialog and shows the server message.
     */
    private void uploadImage(File imgFile) {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        HttpRequester requester = new HttpRequester();
        requester.params.put("module", "customer");
        requester.params.put("123", imgFile);
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().uploadMediaUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                try {
                    avatarUrl = result.getJSONObject("info").getString("image");
                    upLoadAvatar(result.getJSONObject("info").getString("media"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(RegisterManagerActivity.this, erroMsg, Toast.LENGTH_SHORT).show();
            }
        }, requester);
    }



    /**
     * Second request: registers the uploaded media value as the buyer's avatar. Only after the
     * server accepts it is the new avatarUrl displayed and written into the cached BuyerInfo, so a
     * rejected avatar never appears locally.
     */
    private void upLoadAvatar(String media) {
        HttpRequester requester = new HttpRequester();
        requester.params.put("avatar", media);

        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().setBuyerAvatarUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                ImageLoaderUtils.displayImage(avatarUrl, mHeadImg);
                // Updating the cached copy makes getHeadImg show the new avatar on the next resume
                // instead of the old one.
                if (BuyerApplication.getInstance2().getBuyerInfo() != null) {
                    BuyerApplication.getInstance2().getBuyerInfo().setBuyer_avatar(avatarUrl);
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(RegisterManagerActivity.this, erroMsg, Toast.LENGTH_SHORT).show();
            }
        }, requester);
    }

}
