/*
 * Collects up to three document photos for a buyer's profile and submits them together with the
 * profile fields passed in by the starting intent. Tapping a photo area records which slot `type`
 * is being filled and opens a photo picker. `onActivityResult` previews the chosen file and
 * uploads it, and the upload callback stores the returned media string in `imageStrings` at that
 * slot's index. The shared field `type` links the tap, the picker result and the asynchronous
 * upload callback, so it has to still name the same slot when the response arrives. Submitting
 * requires slot 0 to be filled, then posts all fields and, on success, opens the audit state
 * screen and finishes.
 */
package com.tellerex.winebuyer.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.ImageLoaderUtils;
import com.tellerex.winebuyer.BuyerApplication;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.BuyerInfo;
import com.tellerex.winebuyer.model.PerfectInformationInfo;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.Photograph;
import com.tellerex.winebuyer.util.ToastUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Description: 上传证件照片
 */
public class UploadPhotokingActivity extends BaseActivity {

    /**
     * Slot ids; each value is also the index in `imageStrings` that holds that slot's media
     * string, e.g. `type_card1` stores into `imageStrings[1]`.
     */
    private static final int type_company = 0;
    private static final int type_card1 = 1;
    private static final int type_card2 = 2;
    private ImageView mCompanyPhotoIv, mCardPhoto1Iv, mCardPhoto2Iv; // 上传图片
    /**
     * Slot that the current pick and upload target. It is set in `onClick` before the picker
     * opens, and read again in `onActivityResult`, `setDefaultPhoto` and the upload callback.
     */
    private int type = 0; // 0：营业执照 1：证书照片1 2：证书照片2
    /**
     * Server media strings per slot, filled either from the cached buyer record or from upload
     * responses; only slot 0 is checked before submitting, so slots 1 and 2 may still be null when
     * posted.
     */
    private String[] imageStrings = new String[3];
    private RelativeLayout mPhotoLayout;
    private PerfectInformationInfo mInformationInfo;
    private BuyerInfo buyerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setActiviyContextView(R.layout.activity_uploadphotoking);
	setTitleText("", "上传证件照片", 0, true);
	mPageName = "买家完善资料_图片";
	// Views are bound before `initData` runs, because `initData` writes into them.
	initView();
	// Profile fields entered on an earlier screen; they are only read when submitting.
	mInformationInfo = (PerfectInformationInfo) getIntent().getSerializableExtra("PerfectInformation");
	initData();
    }
    
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_uploadphotoking;
    }
    
    @Override
    protected void initViewsAndEvents() {
    }
    
    /**
     * 复用已有的买家资料
     */
    private void initData() {
	// Prefills from the cached buyer record. The `*_image` values are only displayed, while the
	// plain `business_license` and `identity_card` values go into `imageStrings`, so a buyer who
	// resubmits without re-uploading still passes the slot 0 check.
	if (BuyerApplication.getInstance2().getBuyerInfo() != null) {
	    buyerInfo = BuyerApplication.getInstance2().getBuyerInfo();
	    if (!TextUtils.isEmpty(buyerInfo.getBusiness_license_image())) {
		ImageLoaderUtils.displayImage(buyerInfo
			.getBusiness_license_image(), mCompanyPhotoIv);
		// Once a business license picture exists, the preview image replaces the placeholder
		// layout; `setDefaultPhoto` reverses this.
		mCompanyPhotoIv.setVisibility(View.VISIBLE);
		mPhotoLayout.setVisibility(View.GONE);
	    }
	    if (!TextUtils.isEmpty(buyerInfo.getBusiness_license())) {
		imageStrings[0] = buyerInfo.getBusiness_license();
	    }
	    if (!TextUtils.isEmpty(buyerInfo.getIdentity_card_1_image())) {
		ImageLoaderUtils.displayImage(buyerInfo
			.getIdentity_card_1_image(), mCardPhoto1Iv);
	    }
	    if (!TextUtils.isEmpty(buyerInfo.getIdentity_card_1())){
		imageStrings[1] = buyerInfo.getIdentity_card_1();
	    }
	    if (!TextUtils.isEmpty(buyerInfo.getIdentity_card_2_image())) {
		ImageLoaderUtils.displayImage(buyerInfo
			.getIdentity_card_2_image(), mCardPhoto2Iv);
	    }
	    if (!TextUtils.isEmpty(buyerInfo.getIdentity_card_2())) {
		imageStrings[2] = buyerInfo.getIdentity_card_2();
	    }
	}
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
	super.onClick(v);
	// Every slot opens the same dialog with argument 0; which slot the result belongs to is known
	// only from `type`.
	Photograph photo = new Photograph(this);
	switch (v.getId()) {
	// Both the placeholder layout and the preview image pick the company slot, since only one of
	// them is visible at a time.
	case R.id.upLoadPhotoking_companyPhotoLayout:
	    type = type_company;
	    photo.showPhotoDialog(0);
	    break;
	case R.id.upLoadPhotoking_companyPhotoIv:
	    type = type_company;
	    photo.showPhotoDialog(0);
	    break;
	case R.id.upLoadPhotoking_cardPhoto1:
	    type = type_card1;
	    photo.showPhotoDialog(0);
	    break;
	case R.id.upLoadPhotoking_cardPhoto2:
	    type = type_card2;
	    photo.showPhotoDialog(0);
	    break;
	case R.id.upLoadPhotoking_submitBtn:
	    // Only the business license is mandatory; the card photos may be left empty.
	    if (TextUtils.isEmpty(imageStrings[0])) {
	        ToastUtils.showToastText(this, "请上传营业执照!");
	        return;
	    } else {
		perfectInformation();
	    }
	    break;
	default:
	    break;
	}
    }

    private void perfectInformation() {
	// The dialog is shown only if it exists and is not already visible.
	if (mProgressDialog != null && !mProgressDialog.isShowing()) {
	    mProgressDialog.show();
	}
	HttpRequester requester = new HttpRequester();
	requester.params.put("company_name", mInformationInfo.getBuyerName());
	requester.params.put("company_short_name", mInformationInfo.getBuyerShort());
	requester.params.put("linkman", mInformationInfo.getLinkman());
	requester.params.put("linkman_phone", mInformationInfo.getLinkPhone());
	requester.params.put("legal_person", mInformationInfo.getLegal_person());
	requester.params.put("region_id", mInformationInfo.getRegionId());
	requester.params.put("street", mInformationInfo.getStreet());
	requester.params.put("business_license", imageStrings[0]);
	requester.params.put("identity_card_1", imageStrings[1]);
	requester.params.put("identity_card_2", imageStrings[2]);
	NetworkWorker.getInstance().post(AppUrls.getInstance().setBuyerInfoUrl,
		new NetworkWorker.ICallback() {

		    @Override
		    public void onSuccess(String code, JSONObject response) {
			// 关闭
			if (mProgressDialog != null
				&& mProgressDialog.isShowing()) {
			    mProgressDialog.dismiss();
			}
			// On success, the audit state screen opens with `auditState` 0, and `finish` removes
			// this screen from the back stack.
			startActivity(new Intent(UploadPhotokingActivity.this,
				AuditStateActivity.class).putExtra(
				"auditState", 0));
			finish();
		    }

		    @Override
		    public void onFail(int status, String errCode,
			    String erroMsg, JSONObject customerobj) {
			if (mProgressDialog != null
				&& mProgressDialog.isShowing()) {
			    mProgressDialog.dismiss();
			}
			// On failure the screen and `imageStrings` stay as they are, so the user can submit
			// again.
			Toast.makeText(UploadPhotokingActivity.this, erroMsg,
				Toast.LENGTH_SHORT).show();
		    }
		}, requester);
    }

    /**
     * 选择图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// A cancelled picker leaves the slot, its preview and `imageStrings` untouched.
	if (RESULT_CANCELED == resultCode) {
	    return;
	}
	Photograph photo = new Photograph(this);
	String filePath = "";
	// Only a String result counts as a path; anything else leaves `filePath` empty and shows the
	// "image does not exist" toast.
	Object obj = photo.onActivityResult(requestCode, resultCode, data);
	if (obj != null && obj instanceof String) {
	    filePath = obj.toString();
	}
	if ("".equals(filePath)) {
	    Toast.makeText(this, "该图片不存在！", Toast.LENGTH_SHORT).show();
	} else {
	    // The local file is previewed before the upload finishes; if the upload fails,
	    // `setDefaultPhoto` puts the slot's placeholder back.
	    if (type == type_company) {
		mCompanyPhotoIv.setImageURI(Uri.fromFile(new File(filePath)));
		mCompanyPhotoIv.setVisibility(View.VISIBLE);
		mPhotoLayout.setVisibility(View.GONE);
	    } else if (type == type_card1) {
		mCardPhoto1Iv.setImageURI(Uri.fromFile(new File(filePath)));
	    } else if (type == type_card2) {
		mCardPhoto2Iv.setImageURI(Uri.fromFile(new File(filePath)));
	    }
	    // 上传图片
	    uploadImage(filePath);
	}
    }

    /**
     * 图片上传失败，显示默认图片
     */
    private void setDefaultPhoto() {
	try {
	    // Company slot: hide the preview and show the tap-to-add layout again. Card slots: restore
	    // their default drawables. `imageStrings` itself is not changed here.
	    if (type == type_company) {
		mCompanyPhotoIv.setVisibility(View.GONE);
		mPhotoLayout.setVisibility(View.VISIBLE);
	    } else if (type == type_card1) {
		mCardPhoto1Iv.setImageResource(R.drawable.ic_common_idcard1);
	    } else if (type == type_card2) {
		mCardPhoto2Iv.setImageResource(R.drawable.ic_common_idcard2);
	    }
	    ToastUtils.showToastText(this, "上传失败,请选择重新上传!");
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * 上传图片
     */
    private void uploadImage(String filePath) {
	showProgressDialog();
	HttpRequester requester = new HttpRequester();
	requester.params.put("module", "customer");
	// The file part is sent under its own path as the parameter key.
	requester.params.put(filePath, new File(filePath));
	NetworkWorker.getInstance().post(AppUrls.getInstance().uploadMediaUrl,
		new NetworkWorker.ICallback() {

		    @Override
		    public void onSuccess(String code, JSONObject response) {
			hideProgressDialog();
			try {
			    // A missing `info` object or `media` field throws here, and the catch block resets
			    // the preview.
			    JSONObject jsonObject = response
				    .getJSONObject("info");
			    String media = jsonObject.getString("media");
			    // The media string is stored even when it is empty. An empty value then also
			    // resets the preview, and an empty slot 0 makes the submit check fail.
			    if (type == type_company) {
				imageStrings[0] = media;
			    } else if (type == type_card1) {
				imageStrings[1] = media;
			    } else if (type == type_card2) {
				imageStrings[2] = media;
			    }
			    if (TextUtils.isEmpty(media)) {
				setDefaultPhoto();
			    }
			} catch (Exception e) {
			    e.printStackTrace();
			    setDefaultPhoto();
			}
		    }

		    @Override
		    public void onFail(int status, String errCode,
			    String erroMsg, JSONObject customerobj) {
			try {
			    hideProgressDialog();
			    ErrorMessageUtils.showErrorToast(
				    UploadPhotokingActivity.this, erroMsg);
			    setDefaultPhoto();
			} catch (Exception e) {
			    e.printStackTrace();
			}
		    }
		}, requester);
    }

    private void initView() {
	mCompanyPhotoIv = (ImageView) findViewById(R.id.upLoadPhotoking_companyPhotoIv);
	mCardPhoto1Iv = (ImageView) findViewById(R.id.upLoadPhotoking_cardPhoto1);
	mCardPhoto2Iv = (ImageView) findViewById(R.id.upLoadPhotoking_cardPhoto2);
	mPhotoLayout = (RelativeLayout) findViewById(R.id.upLoadPhotoking_companyPhotoLayout);
	mPhotoLayout.setOnClickListener(this);
	findViewById(R.id.upLoadPhotoking_submitBtn).setOnClickListener(this);
	// The card preview images themselves act as the tap targets for their slots.
	mCardPhoto1Iv.setOnClickListener(this);
	mCardPhoto2Iv.setOnClickListener(this);
	mCompanyPhotoIv.setOnClickListener(this);
    }
}
