/*
 * Shows the buyer's current business licence image and lets the user pick, upload and submit a new
 * one as a pending change to the buyer's details. Tapping the image or the upload text opens a
 * photo dialog. The picked path arrives in onActivityResult, and uploadImage sends the file to the
 * media URL, keeps the returned media value in imageString and shows the returned image. Saving
 * from the title's right text is refused until imageString is set. It then stores the value in the
 * app-wide BuyerInfo's Temp, sets RESULT_OK, sends the profile through commitData and closes the
 * screen.
 */
package com.tellerex.winebuyer.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.BuyerApplication;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.BuyerInfo;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.Photograph;
import com.tellerex.winebuyer.util.ToastUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessLicenceActivity extends BaseActivity {
    /*查看或上传营业执照*/

    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;
    @Bind(R.id.baseTitle_rightIv)
    ImageView mTitleRightImg;
    @Bind(R.id.baseTitle_rightTv)
    TextView mTitleRightTv;
    @Bind(R.id.businessLicence_iv)
    ImageView mLicenceIv;
    @Bind(R.id.uploadTv)
    TextView mUploadTv;


    /**
     * Read in initView, and read again in commitData, which uses it for every field the pending
     * Temp leaves blank.
     */
    private BuyerInfo mBuyerInfo;

    /**
     * Media value from the last successful upload; it stays empty until one succeeds, and while
     * empty it blocks saving.
     */
    private String imageString = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_businesslicence;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle();
        initView();
        mPageName = "买家修改营业执照";
    }

    @Override
    protected View getLoadingTargetView() {
        // No loading target and an empty loadData: the screen's only data is the application's
        // BuyerInfo, read in initView.
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Photograph photograph;
        switch (v.getId()) {
            // The upload text and the image open the same photo dialog.
            case R.id.uploadTv:
                photograph = new Photograph(BusinessLicenceActivity.this);
                photograph.showPhotoDialog(0);
                break;
            case R.id.businessLicence_iv:
                photograph = new Photograph(BusinessLicenceActivity.this);
                photograph.showPhotoDialog(0);
                break;
            case R.id.baseTitle_rightTv:
                if (TextUtils.isEmpty(imageString)) {
                    ToastUtils.showToastText(BusinessLicenceActivity.this, getResources().getString(R.string.update_no_data));
                } else {
                    // A missing BuyerInfo or Temp is created first so the licence can always be
                    // stored; Temp is an inner class, so it is built through the BuyerInfo
                    // instance it belongs to.
                    if (BuyerApplication.getInstance2().getBuyerInfo() == null) {
                        BuyerInfo buyerInfo = new BuyerInfo();
                        BuyerApplication.getInstance2().setBuyerInfo(buyerInfo);
                    }
                    BuyerInfo.Temp temp = BuyerApplication.getInstance2().getBuyerInfo().getTmp();
                    if (temp == null) {
                        temp = BuyerApplication.getInstance2().getBuyerInfo().new Temp();
                    }
                    temp.setBusiness_license(imageString);
                    BuyerApplication.getInstance2().getBuyerInfo().setTmp(temp);
                    // The result is set and the commit request started before finish, so the
                    // screen closes without waiting for the server; the commit's callbacks only
                    // hide the dialog or show an error toast.
                    setResult(RESULT_OK);// 返回
                    commitData();// 提交修改资料
                    ToastUtils.showToastText(BusinessLicenceActivity.this, "您的资料已经提交审核，需要提交审核通过之后才能生效！");
                    finish();
                }
                break;
            case R.id.baseTitle_leftTv:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancel goes to Photograph, which returns the picked path; a
        // missing or non-String result becomes an empty path and only a toast is shown.
        if (resultCode != RESULT_CANCELED) {
            Photograph photograph = new Photograph(BusinessLicenceActivity.this);
            Object object = photograph.onActivityResult(requestCode, resultCode, data);
            String photoPath = "";
            if (object != null && object instanceof String) {
                photoPath = object.toString();
            }
            if ("".equals(photoPath)) {
                Toast.makeText(BusinessLicenceActivity.this, "该图片不存在！", Toast.LENGTH_SHORT).show();
            } else {
                uploadImage(photoPath); // 上传图片
            }
        }
    }

    private void initTitle() {
        mTitleMiddleTv.setText("营业执照");
        // The right title icon is hidden and the right text is shown in its place as the save
        // button handled in onClick.
        mTitleRightImg.setVisibility(View.GONE);
        mTitleRightTv.setVisibility(View.VISIBLE);
        findViewById(R.id.baseTitle_leftTv).setOnClickListener(this);
        findViewById(R.id.baseTitle_rightTv).setOnClickListener(this);
    }

    private void initView() {
        mBuyerInfo = BuyerApplication.getInstance2().getBuyerInfo();
        mLicenceIv.setOnClickListener(this);
        mUploadTv.setOnClickListener(this);
        // The current licence image is loaded only when buyer info exists; otherwise nothing is
        // loaded into the view.
        if (BuyerApplication.getInstance2().getBuyerInfo() != null) {
            ImageLoaderUtils.displayImage(BuyerApplication.getInstance2()
                    .getBuyerInfo().getBusiness_license_image(), mLicenceIv);
        }
    }

    private void uploadImage(final String filepath) {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        HttpRequester requester = new HttpRequester();
        requester.params.put("module", "customer");
        requester.params.put(filepath, new File(filepath));
        NetworkWorker.getInstance().request(AppUrls.getInstance().uploadMediaUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // info.media is kept for saving and info.image is only displayed; on a JSON
                    // error imageString keeps its earlier value, which still governs saving.
                    imageString = result.getJSONObject("info").getString("media");
                    ImageLoaderUtils.displayImage(result.getJSONObject("info").getString("image"), mLicenceIv);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {

                // On failure the dialog is closed and the server's message is shown; imageString
                // keeps its earlier value.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(BusinessLicenceActivity.this, erroMsg, Toast.LENGTH_SHORT).show();

            }
        }, requester);
    }

    private void commitData() {
        showProgressDialog();

        // Temp is non-null here because the save handler sets it before calling this method. The
        // saved info is read again, as the save handler may have just created it.
        mBuyerInfo = BuyerApplication.getInstance2().getBuyerInfo();
        BuyerInfo.Temp temp = BuyerApplication.getInstance2().getBuyerInfo().getTmp();
        HttpRequester requester = new HttpRequester();
        // Each field follows one rule: a non-empty Temp value is sent, trimmed for text fields and
        // as is for the licence and identity card values; otherwise the saved BuyerInfo value is
        // sent. Example: with only business_license set in Temp, every other field comes from
        // BuyerInfo.
        if (!TextUtils.isEmpty(temp.getCompany_name())) {
            requester.params.put("company_name", temp.getCompany_name().trim());
        } else {
            requester.params.put("company_name", mBuyerInfo.getCompany_name());
        }

        if (!TextUtils.isEmpty(temp.getCompany_short_name())) {
            requester.params.put("company_short_name", temp.getCompany_short_name().trim());
        } else {
            requester.params.put("company_short_name", mBuyerInfo.getCompany_short_name());
        }

        if (!TextUtils.isEmpty(temp.getLinkman_phone())) {
            requester.params.put("linkman_phone", temp.getLinkman_phone().trim());
        } else {
            requester.params.put("linkman_phone", mBuyerInfo.getLinkman_phone());
        }

        if (!TextUtils.isEmpty(temp.getBusiness_license())) {
            requester.params.put("business_license", temp.getBusiness_license());
        } else {
            requester.params.put("business_license", mBuyerInfo.getBusiness_license());
        }

        if (!TextUtils.isEmpty(temp.getLegal_person())) {
            requester.params.put("legal_person", temp.getLegal_person().trim());
        } else {
            requester.params.put("legal_person", mBuyerInfo.getLegal_person());
        }

        if (!TextUtils.isEmpty(temp.getLinkman())) {
            requester.params.put("linkman", temp.getLinkman().trim());
        } else {
            requester.params.put("linkman", mBuyerInfo.getLinkman());
        }

        if (!TextUtils.isEmpty(temp.getOperation_address_street())) {
            requester.params.put("street", temp.getOperation_address_street().trim());
        } else {
            requester.params.put("street", mBuyerInfo.getOperation_address_street());
        }

        if (!TextUtils.isEmpty(temp.getIdentity_card_1())) {
            requester.params.put("identity_card_1",
                    temp.getIdentity_card_1());
        } else {
            requester.params.put("identity_card_1",
                    mBuyerInfo.getIdentity_card_1());
        }

        if (!TextUtils.isEmpty(temp.getIdentity_card_2())) {
            requester.params.put("identity_card_2",
                    temp.getIdentity_card_2());
        } else {
            requester.params.put("identity_card_2",
                    mBuyerInfo.getIdentity_card_2());
        }
        // region_id always comes from the saved info; no Temp value is read for it.
        requester.params.put("region_id", mBuyerInfo.getRegion_id());

        NetworkWorker.getInstance().request(AppUrls.getInstance().changeBuyerInfoUrl, new NetworkWorker.ICallback() {
            // Success only closes the dialog; the response body is not read.
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();

                ErrorMessageUtils.showErrorToast(BusinessLicenceActivity.this, erroMsg);
            }
        }, requester);
    }
}
