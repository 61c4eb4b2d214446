/*
 * Lets a buyer edit one field of the company profile held in the application's BuyerInfo, then
 * sends the whole profile to the server. The intent extra activityType picks the field: initView
 * uses it to set the title, prefill the editor and, for the phone, restrict input, while a
 * TextWatcher swaps the hint and shows or hides the clear icon. Tapping the right title text runs
 * the length checks in onClick; saveData then compares the input with the stored value, records it
 * in BuyerInfo's Temp and calls saveOk, which submits through commitData and closes the screen.
 * The left title text closes without saving.
 */
package com.tellerex.winebuyer.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.AppUtil;
import com.tellerex.winebuyer.BuyerApplication;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.BuyerInfo;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ToastUtils;

import org.json.JSONObject;

/**
 * 修改买家企业信息
 */
public class UpdateInfoActivity extends BaseActivity {

    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;
    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;
    @Bind(R.id.baseTitle_rightIv)
    ImageView mTitleRightImg;
    @Bind(R.id.baseTitle_rightTv)
    TextView mTitleRightTv;

    private EditText mEditText;
    private ImageView mDeleteIv;

    //0:默认 1:联系电话 2:买家简称 3:买家名称 4:企业法人 7:运营地址 8:公司联系人
    private int activityType = 0;
    //标题
    private String title = "";
    //内容
    private String strContent = "";
    //save 购家企业信息
    private BuyerInfo mBuyerInfo;
    //是否有清除按钮
    private boolean haveDelete = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_updateinfo;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Sets up the title bar first, then reads the intent and fills the editor; nothing goes to the
     * network until the user saves.
     */
    @Override
    protected void initViewsAndEvents() {
        initTitle();
        initView();
    }

    @Override
    protected void loadData() {

    }

    /**
     * 初始化title栏
     */
    private void initTitle() {
        // With the image hidden and the text shown, the right title text serves as the save action
        // that onClick handles.
        mTitleRightImg.setVisibility(View.GONE);
        mTitleRightTv.setVisibility(View.VISIBLE);
        // Both title views send clicks to this activity's onClick, which tells them apart by view
        // id.
        findViewById(R.id.baseTitle_leftTv).setOnClickListener(this);
        findViewById(R.id.baseTitle_rightTv).setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // A missing extra gives 0, which matches no case below, so title and strContent stay
        // empty, no title or prefill is set, and saveData later does nothing.
        activityType = getIntent().getIntExtra("activityType", 0);
        mEditText = (EditText) findViewById(R.id.updateInfo_infoEdt);
        mDeleteIv = (ImageView) findViewById(R.id.updateInfo_deleteIv);
        mDeleteIv.setOnClickListener(this);

        // Kept for the whole screen: saveData compares the input with it and commitData fills
        // unchanged parameters from it; each prefill below checks it for null first.
        mBuyerInfo = BuyerApplication.getInstance2().getBuyerInfo();

        // Each case sets the title and copies the matching BuyerInfo value into strContent when it
        // is non-null; only the phone case changes the input rules.
        switch (activityType) {
            case 1:
                title = "联系电话";
                if (mBuyerInfo != null && mBuyerInfo.getLinkman_phone() != null) {
                    strContent = mBuyerInfo.getLinkman_phone();
                }
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Phone mode takes digits only and at most 11 characters; a twelfth typed digit is
                // dropped by the LengthFilter.
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case 2:
                title = "买家简称";
                if (mBuyerInfo != null && mBuyerInfo.getCompany_short_name() != null) {
                    strContent = mBuyerInfo.getCompany_short_name();
                }
                break;
            case 3:
                title = "买家名称";
                if (mBuyerInfo != null && mBuyerInfo.getCompany_name() != null) {
                    strContent = mBuyerInfo.getCompany_name();
                }
                break;
            case 4:
                title = "企业法人";
                if (mBuyerInfo != null && mBuyerInfo.getLegal_person() != null) {
                    strContent = mBuyerInfo.getLegal_person();
                }
                break;
            case 7:
                title = "运营地址";
                if (mBuyerInfo != null && mBuyerInfo.getOperation_address_street() != null) {
                    strContent = mBuyerInfo.getOperation_address_street();
                }
                break;
            case 8:
                title = "公司联系人";
                if (mBuyerInfo != null && mBuyerInfo.getLinkman() != null) {
                    strContent = mBuyerInfo.getLinkman();
                }
                break;
        }
        // Only non-empty content replaces the layout's text; the cursor then moves to the end, so
        // an 11-digit prefill puts it at position 11.
        if (!TextUtils.isEmpty(strContent)) {
            mEditText.setText(strContent);
        }
        mEditText.setSelection(mEditText.getText().length());
        if (!TextUtils.isEmpty(title)) {
            mTitleMiddleTv.setText(title);
        }
        //设置编辑框对应的删除按钮
        if (haveDelete) {
            // Registered after the prefill, so the setText above never reaches it; the hint and
            // clear icon start following the text only from the first edit, including the clear
            // icon's own setText.
            mEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s)) {
                        // Matches on the title string set in initView, so a title changed there
                        // must be changed here too or its hint is lost; an empty title (type 0)
                        // matches no case.
                        switch (title) {
                            case "联系电话":
                                mEditText.setHint("请输入联系电话");
                                break;
                            case "买家名称":
                                mEditText.setHint("请输入买家名称");
                                break;
                            case "买家简称":
                                mEditText.setHint("请输入买家简称");
                                break;
                            case "企业法人":
                                mEditText.setHint("请输入企业法定代表人姓名");
                                break;
                            case "运营地址":
                                mEditText.setHint("请输入运营地址");
                                break;
                            case "公司联系人":
                                mEditText.setHint("请输入公司联系人");
                                break;
                        }

                    }
                    // 设置右侧清除按钮的显示或者隐藏
                    if (TextUtils.isEmpty(s)) {
                        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the
                        // editor does not shift as the icon comes and goes.
                        mDeleteIv.setVisibility(View.INVISIBLE);
                    } else {
                        mDeleteIv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the click to BaseActivity before handling the ids of this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.baseTitle_rightTv:
                // Trimmed before checking, so "  A " becomes "A", length 1, and gets the too-short
                // toast; two or more characters go on to saveData.
                String input = mEditText.getText().toString().trim();
                //检验输入的内容是否为空及长度
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.showToast(this, title + "不能为空", 1500);
                } else if (input.length() < 2) {
                    ToastUtils.showToast(this, title + "不能少于2位", 1500);
                } else {
                    saveData(input);
                }
                break;
            case R.id.updateInfo_deleteIv:
                // Clearing fires the TextWatcher, which sets the hint and hides the icon.
                mEditText.setText("");
                break;
        }
    }

    /**
     * 保存修改的信息
     */
    private void saveData(String resultStr) {
        // Pending edits live in BuyerInfo's Temp; nothing here clears it after saving, so a later
        // save still sends earlier Temp values. A new Temp is built through the BuyerInfo instance
        // because Temp is an inner class, and it is only attached in saveOk.
        BuyerInfo.Temp temp = BuyerApplication.getInstance2().getBuyerInfo()
                .getTmp();
        if (temp == null) {
            temp = BuyerApplication.getInstance2().getBuyerInfo()
                    .new Temp();
        }
        switch (activityType) {
            case 1:
                mPageName = "买家修改联系人电话";
                // An unchanged value only shows the no-change toast and sends nothing; a changed
                // phone must also pass AppUtil.isMobileNumber before it is written to temp.
                if (resultStr.equals(mBuyerInfo.getLinkman_phone())) {
                    ToastUtils.showToastText(this,
                            getResources().getString(R.string.update_no_data));
                } else {
                    if (!AppUtil.isMobileNumber(resultStr)){
                        ToastUtils.showToastText(this, "手机号码格式错误！");
                    }else{
                        temp.setLinkman_phone(resultStr);
                        saveOk(temp);
                    }
                }
                break;
            case 2:
                mPageName = "买家修改简称";
                if (resultStr.equals(mBuyerInfo.getCompany_short_name())) {
                    ToastUtils.showToastText(this,
                            getResources().getString(R.string.update_no_data));
                } else {
                    temp.setCompany_short_name(resultStr);
                    saveOk(temp);
                }
                break;
            case 3:
                mPageName = "买家修改名称";
                if (resultStr.equals(mBuyerInfo.getCompany_name())) {
                    ToastUtils.showToastText(this,
                            getResources().getString(R.string.update_no_data));
                } else {
                    temp.setCompany_name(resultStr);
                    saveOk(temp);
                }
                break;
            case 4:
                mPageName = "买家修改法人";
                if (resultStr.equals(mBuyerInfo.getLegal_person())) {
                    ToastUtils.showToastText(this,
                            getResources().getString(R.string.update_no_data));
                } else {
                    temp.setLegal_person(resultStr);
                    // Cases 4 and 7 also tell the user the change needs review before it takes
                    // effect.
                    ToastUtils.showToastText(this, "您的资料已经提交审核，需要提交审核通过之后才能生效！");
                    saveOk(temp);
                }
                break;
            case 7:
                mPageName = "买家修改运营地址";
                if (resultStr.equals(mBuyerInfo.getOperation_address_street())) {
                    ToastUtils.showToastText(this,
                            getResources().getString(R.string.update_no_data));
                } else {
                    temp.setOperation_address_street(resultStr);
                    saveOk(temp);
                    ToastUtils.showToastText(this, "您的资料已经提交审核，需要提交审核通过之后才能生效！");
                }
                break;
            case 8:
                mPageName = "买家修改公司联系人";
                if (resultStr.equals(mBuyerInfo.getLinkman())) {
                    ToastUtils.showToastText(this,
                            getResources().getString(R.string.update_no_data));
                } else {
                    temp.setLinkman(resultStr);
                    saveOk(temp);
                }
                break;
        }
    }

    /**
     * Temp must be stored on BuyerInfo first, because commitData reads it back from there.
     * RESULT_OK and finish follow as soon as the request is sent, so the caller gets RESULT_OK
     * whether or not the server later accepts the change.
     */
    private void saveOk(BuyerInfo.Temp temp) {
        BuyerApplication.getInstance2().getBuyerInfo().setTmp(temp);
        commitData();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 提交企业资料
     */
    private void commitData() {
        // Shown here and hidden again in both network callbacks.
        showProgressDialog();
        BuyerInfo.Temp temp = BuyerApplication.getInstance2().getBuyerInfo()
                .getTmp();
        HttpRequester requester = new HttpRequester();
        // Every parameter goes out on each request: a non-empty Temp value wins, trimmed for text
        // fields, otherwise the current BuyerInfo value is used. Example: after changing only the
        // short name to "ABC", company_short_name is "ABC" and company_name, linkman_phone and the
        // rest come from mBuyerInfo.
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
            // License and identity card values are sent as stored, without trimming.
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
            // The operation address is sent under the key street, not under its field name.
            requester.params.put("street", temp.getOperation_address_street().trim());
        } else {
            requester.params.put("street",
                    mBuyerInfo.getOperation_address_street());
        }

        if (!TextUtils.isEmpty(temp.getIdentity_card_1())) {
            requester.params.put("identity_card_1", temp.getIdentity_card_1());
        } else {
            requester.params.put("identity_card_1", mBuyerInfo.getIdentity_card_1());
        }
        if (!TextUtils.isEmpty(temp.getIdentity_card_2())) {
            requester.params.put("identity_card_2", temp.getIdentity_card_2());
        } else {
            requester.params.put("identity_card_2", mBuyerInfo.getIdentity_card_2());
        }
        // 传送用户地区ID
        requester.params.put("region_id", mBuyerInfo.getRegion_id());

        // The callbacks only close the progress dialog; success changes nothing in BuyerInfo here,
        // and failure shows the server's message as a toast.
        NetworkWorker.getInstance().sendRequest(AppUrls.getInstance().changeBuyerInfoUrl,
                new NetworkWorker.ICallback() {

                    @Override
                    public void onSuccess(String code, JSONObject result) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onFail(int statusCode, String code,
                                       String erroMsg, JSONObject errObj) {
                        hideProgressDialog();
                        //错误异常提示
                        ErrorMessageUtils.showErrorToast(UpdateInfoActivity.this, erroMsg);
                    }
                }, requester);
    }
}
