/*
 * Screen where the buyer replaces the legal-person identity card images, front and back. Tapping
 * an image or its label records the side in type and opens the photo dialog. onActivityResult
 * takes the chosen file path, and uploadImage sends it to the media upload endpoint, then stores
 * the returned media id in imageStrings and shows the returned image URL. Saving copies any new
 * ids into the temp record of the shared BuyerInfo. commitData then posts the whole buyer profile,
 * mixing edited temp values with stored ones, and finish is called straight after it returns.
 */
package com.tellerex.winebuyer.ui;

import android.app.Activity;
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

/**
 * 法人身份证认证
 *
 */
public class CorporateCardActivity extends BaseActivity {

    /**
     * These view fields are assigned by the generated ViewBinder and set back to null by its
     * unbind.
     */
    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;

    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;

    @Bind(R.id.baseTitle_rightIv)
    ImageView mTitleRightImg;

    @Bind(R.id.baseTitle_rightTv)
    TextView mTitleRightTv;

    @Bind(R.id.corporateCard_ivLeft)
    ImageView mLeftIv;//身份证正面

    @Bind(R.id.corporateCard_ivRight)
    ImageView mRightIv;//身份证反面

    /**
     * Snapshot of the application's buyer record taken in initView. commitData falls back to it
     * for every field the temp record leaves empty, and takes region_id from it.
     */
    private BuyerInfo mBuyerInfo;
    /**
     * Side the next upload belongs to: 0 until a side is tapped, then type_card1 for the front or
     * type_card2 for the back. It is read only when the upload response arrives, so the last side
     * tapped by then receives the result.
     */
    private int type = 0;//type：正反面标志位
    private static final int type_card1 = 1;
    private static final int type_card2 = 2;
    /**
     * Media ids returned by the server for the front (index 0) and back (index 1). An entry stays
     * null until an upload for that side succeeds, and save treats an empty entry as unchanged.
     */
    private String[] imageStrings = new String[2];


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_corporatecard;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle();
        initView();
        mPageName = "买家修改身份证";
    }


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Nothing is fetched here; the initial images come from the application-wide buyer record in
     * initView.
     */
    @Override
    protected void loadData() {
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A new Photograph is built on every click, including clicks on the back and save buttons.
        Photograph photograph = new Photograph(CorporateCardActivity.this);
        switch (v.getId()) {
            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.baseTitle_rightTv://右保存
                // With neither side uploaded, save shows a no-data toast and does nothing else;
                // one uploaded side is enough to continue.
                if(TextUtils.isEmpty(imageStrings[0])&&TextUtils.isEmpty(imageStrings[1])){
                    ToastUtils.showToastText(CorporateCardActivity.this,getResources().getString(R.string.update_no_data));
                    break;
                }
                // Pending changes are kept in the temp record of the shared buyer record, so
                // values other code has already written there are sent together with these. A new
                // Temp is attached if none exists yet.
                BuyerInfo.Temp  temp = BuyerApplication.getInstance2().getBuyerInfo().getTmp();
                if(temp==null){
                    temp = BuyerApplication.getInstance2().getBuyerInfo().new Temp();
                }
                // Only a side with a new media id overwrites temp, so the other side keeps
                // whatever temp already held.
                if(!TextUtils.isEmpty(imageStrings[0])){
                    temp.setIdentity_card_1(imageStrings[0]);
                }
                if(!TextUtils.isEmpty(imageStrings[1])){
                    temp.setIdentity_card_2(imageStrings[1]);
                }
                BuyerApplication.getInstance2().getBuyerInfo().setTmp(temp);

                // RESULT_OK is set before the request is sent, and the toast and finish follow as
                // soon as commitData returns, so the caller sees RESULT_OK whatever the server
                // later replies.
                setResult(Activity.RESULT_OK);
                commitData();
                ToastUtils.showToastText(CorporateCardActivity.this, getResources().getString(R.string.comm_save_success));
                finish();
                break;
            // A label and its image pick the same side: positiveTv and the left image choose the
            // front, negativeTv and the right image the back.
            case R.id.positiveTv:// 修改或设置照片
                type = type_card1;
                photograph.showPhotoDialog(0);
                break;
            case R.id.corporateCard_ivLeft:
                type = type_card1;
                photograph.showPhotoDialog(0);
                break;
            case R.id.negativeTv:
                type = type_card2;
                photograph.showPhotoDialog(0);
                break;
            case R.id.corporateCard_ivRight:
                type = type_card2;
                photograph.showPhotoDialog(0);
                break;
            default:
                break;
        }
    }


    /**
     * 取得所选图片并上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than cancel goes to Photograph. A String it returns is taken as the
        // file path; any other return leaves path empty.
        if (resultCode != RESULT_CANCELED) {
            Photograph photograph = new Photograph(CorporateCardActivity.this);
            String path = "";
            Object obj = photograph.onActivityResult(requestCode, resultCode, data);
            if (obj != null && obj instanceof String) {
                path = obj.toString();
            }

            // An empty path means there is no usable file, so a not-found toast is shown instead
            // of uploading.
            if("".equals(path)){
                Toast.makeText(CorporateCardActivity.this, "该图片不存在！",Toast.LENGTH_SHORT).show();
            }else{
                uploadImage(path);
            }

        }
    }

    private void uploadImage(final String imagePath) {
        // The dialog is shown only if it exists and is not already showing.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

        HttpRequester request = new HttpRequester();
        // The upload is tagged with module customer, and the file is attached with its own path as
        // the parameter key.
        request.params.put("module", "customer");
        File imgFile = new File(imagePath);
        request.params.put(imagePath, imgFile);

        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().uploadMediaUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject obj) {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // The local file is deleted as soon as the success callback runs, before the
                    // response body is parsed.
                    if(!TextUtils.isEmpty(imagePath)){
                        File file = new File(imagePath);
                        file.delete();
                    }
                    //设置图片值
                    String media = obj.getJSONObject("info").getString("media");
                    // info.media is the id later sent as identity_card_1 or identity_card_2, while
                    // info.image is the URL used only for display. A missing key throws
                    // JSONException, which is only printed and leaves imageStrings unchanged.
                    String imagePathUrl = obj.getJSONObject("info").
                            getString("image");

                    // If type is still 0, the upload succeeds but neither slot nor image changes.
                    if(type==type_card1){//身份证正面
                        imageStrings[0] = media;
                        ImageLoaderUtils.displayImage(imagePathUrl, mLeftIv);
                    }else if(type==type_card2){		//更换身份证反面
                        imageStrings[1] = media;
                        ImageLoaderUtils.displayImage(imagePathUrl, mRightIv);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int iErrCode, String code, String msg, JSONObject obj) {
                // On failure the dialog is closed and the server message is shown, and
                // imageStrings keeps its previous value for that side.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(CorporateCardActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, request);
    }

    /**
     * 初始化顶部栏
     */
    private void initTitle(){
        // The right-hand text view acts as the save button in place of the image, and both title
        // buttons route to onClick.
        mTitleMiddleTv.setText("法人身份证");
        mTitleRightImg.setVisibility(View.GONE);
        mTitleRightTv.setVisibility(View.VISIBLE);
        findViewById(R.id.baseTitle_leftTv).setOnClickListener(this);
        findViewById(R.id.baseTitle_rightTv).setOnClickListener(this);

    }

    /**
     * 初始化 页面View的数据
     */
    private void initView(){
        // Existing card images are shown from the stored record's image URLs, not from
        // imageStrings, which start empty.
        mBuyerInfo = BuyerApplication.getInstance2().getBuyerInfo();
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        findViewById(R.id.positiveTv).setOnClickListener(this);
        findViewById(R.id.negativeTv).setOnClickListener(this);
        if(BuyerApplication.getInstance2().getBuyerInfo()!=null){
            ImageLoaderUtils.displayImage(BuyerApplication.getInstance2().getBuyerInfo().getIdentity_card_1_image(), mLeftIv);
            ImageLoaderUtils.displayImage(BuyerApplication.getInstance2().getBuyerInfo().getIdentity_card_2_image(), mRightIv);
        }

    }

    /**
     * 提交信息
     */
    private void commitData(){
        // The progress dialog is hidden again in both callbacks.
        showProgressDialog();
        BuyerInfo.Temp  temp = BuyerApplication.getInstance2().getBuyerInfo().getTmp();
        HttpRequester request = new HttpRequester();
        // temp is non-null because the save click stored one just before.
        if(!TextUtils.isEmpty(temp.getCompany_name())){
            request.params.put("company_name", temp.getCompany_name().trim() );
        }else{
            request.params.put("company_name",mBuyerInfo.getCompany_name() );
        }
        if(!TextUtils.isEmpty(temp.getCompany_short_name())){
            request.params.put("company_short_name", temp.
                    getCompany_short_name().trim());
        }else{
            request.params.put("company_short_name",mBuyerInfo.
                   getCompany_short_name());
        }
        if(!TextUtils.isEmpty(temp.getLinkman_phone())){
            request.params.put("linkman_phone", temp.
                    getLinkman_phone().trim());
        }else{
            request.params.put("linkman_phone",mBuyerInfo.
                    getLinkman_phone());
        }
        // business_license and the two card ids are media ids and are sent without trimming.
        if(!TextUtils.isEmpty(temp.getBusiness_license())){
            request.params.put("business_license", temp.
                    getBusiness_license());
        }else{
            request.params.put("business_license",mBuyerInfo.
                            getBusiness_license());
        }
        if(!TextUtils.isEmpty(temp.getLegal_person())){
            request.params.put("legal_person", temp.
                    getLegal_person().trim());
        }else{
            request.params.put("legal_person",mBuyerInfo.
                    getLegal_person());
        }
        if(!TextUtils.isEmpty(temp.getLinkman())){
            request.params.put("linkman", temp.
                    getLinkman().trim());
        }else{
            request.params.put("linkman",mBuyerInfo.
                    getLinkman());
        }
        // The temp operation_address_street value is sent under the key street.
        if(!TextUtils.isEmpty(temp.getOperation_address_street())){
            request.params.put("street", temp.
                    getOperation_address_street().trim());
        }else{
            request.params.put("street",mBuyerInfo.
                    getOperation_address_street());
        }
        if(!TextUtils.isEmpty(temp.getIdentity_card_1())){
            request.params.put("identity_card_1", temp.
                    getIdentity_card_1());
        }else{
            request.params.put("identity_card_1",mBuyerInfo.
                    getIdentity_card_1());
        }
        if(!TextUtils.isEmpty(temp.getIdentity_card_2())){
            request.params.put("identity_card_2", temp.
                    getIdentity_card_2());
        }else{
            request.params.put("identity_card_2",mBuyerInfo.
                    getIdentity_card_2());
        }
        // region_id is not edited on this screen and always comes from mBuyerInfo.
        request.params.put("region_id", mBuyerInfo.
                getRegion_id());
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().changeBuyerInfoUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject obj) {
                // On success the dialog is hidden, and the stored buyer record is not updated from
                // the reply.
                hideProgressDialog();
            }

            @Override
            public void onFail(int iErrCode, String code, String msg, JSONObject obj) {
                // On failure the dialog is hidden and the message is shown through
                // ErrorMessageUtils.
                hideProgressDialog();

                ErrorMessageUtils.showErrorToast(CorporateCardActivity.this, msg);
            }
        }, request);
    }
}
