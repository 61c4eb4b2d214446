/*
 * Collects a buyer's company profile (name, short name, legal person, three-level region, street
 * address and contact) and hands it to UploadPhotokingActivity. On start the form is prefilled
 * from the network. getBuyerInfo runs when the intent's isFirst extra is false, and
 * getSellerCompanyInfo runs otherwise; both map the JSON "info" object to a BuyerInfo and resolve
 * its region id to names through RegionDB. The region dialog drives three cascading wheels. Their
 * scroll listener reloads child lists from mRegionDB and keeps regionId and the three region
 * labels in step, and checkInfo validates everything before navigating. The left title button and
 * a double back press offer logout and exit.
 */
package com.tellerex.winebuyer.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.core.framework.app.devInfo.ScreenUtil;
import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.core.framework.util.DialogUtil;
import com.core.framework.util.LogUtil;
import com.google.gson.Gson;
import com.tellerex.winebuyer.BuyerApplication;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.db.RegionDB;
import com.tellerex.winebuyer.model.BuyerInfo;
import com.tellerex.winebuyer.model.PerfectInformationInfo;
import com.tellerex.winebuyer.model.RegionInfo;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ToastUtils;
import com.tellerex.winebuyer.view.wheel.OnWheelScrollListener;
import com.tellerex.winebuyer.view.wheel.RegionWheelAdapter;
import com.tellerex.winebuyer.view.wheel.WheelView;

import java.util.List;

import org.json.JSONObject;

/**
 * 买家完善资料
 */
public class PerfectInformationAcivity extends BaseActivity {

    private EditText mSellerNameEdt, mSellerShortEdt;
    private TextView mProvinceTv, mCityTv;
    private TextView mRegionTv;
    private EditText mAddressEdt, mContactNameEdt, mContactPhoneEdt, mLegalPersonEdt;
    private Dialog mRegionDialog;// 选择地区Dialog
    private WheelView provinceWv, cityWv, districtWv;// 地区view
    /**
     * Backing lists for the three wheels. mCityList and mDistrictList stay null until a province
     * is scrolled to, and changeData replaces them as the user scrolls.
     */
    private List<RegionInfo> mProvinceList;
    private List<RegionInfo> mCityList;
    private List<RegionInfo> mDistrictList;
    /**
     * Kept as fields so changeData can swap in new lists after getDataPick has built the wheels.
     */
    private RegionWheelAdapter cityAdapter;
    private RegionWheelAdapter districtAdapter;
    private Dialog mLogoutDialog;
    /**
     * Id sent with the form. It holds the deepest selected level whose id is not "-1", or the id
     * from the fetched BuyerInfo, and stays "0" if neither ever sets it.
     */
    private String regionId = "0";// 默认值为0
    private RegionDB mRegionDB;

    private Handler mHandler = new Handler();
    /**
     * Counts back presses within the two-second window used by onBackPressed.
     */
    private int mClickCount = 0;
    /**
     * Province, city and district names for regionId, read by showData at indexes 0 to 2.
     */
    private String[] regionStrings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views. initView must run before initData
        // because the network callbacks write into those views through showData.
        super.onCreate(savedInstanceState);
        setActiviyContextView(R.layout.activity_perfectinformation);
        mPageName = "买家完善资料_文本";
        initView();
        initData();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_perfectinformation;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        // Also sets mRegionDB, which getDataPick and changeData read, so the region dialog relies
        // on this having run first.
        getRegionFromDB();
    }

    private void initData() {
        // Only an explicit isFirst=false fetches the saved buyer profile; a missing extra or true
        // falls through to the company lookup.
        if (getIntent() != null && getIntent().hasExtra("isFirst")
                && !getIntent().getBooleanExtra("isFirst", true)) {// 不是首次进入完善资料
            getBuyerInfo();
        } else {// 首次进入完善资料
            getSellerCompanyInfo();
        }


    }

    private void initView() {
        mSellerNameEdt = (EditText) findViewById(R.id.PInformation_sellerNameEdt);
        mSellerShortEdt = (EditText) findViewById(R.id.PInformation_sellerShortEdt);

        mProvinceTv = (TextView) findViewById(R.id.PInformation_provinceTv);
        mCityTv = (TextView) findViewById(R.id.PInformation_cityTv);
        mRegionTv = (TextView) findViewById(R.id.PInformation_regionTv);
        mAddressEdt = (EditText) findViewById(R.id.PInformation_addressEdt);
        mContactNameEdt = (EditText) findViewById(R.id.PInformation_contactNameEdt);
        mContactPhoneEdt = (EditText) findViewById(R.id.PInformation_contactPhoneEdt);
        mLegalPersonEdt = (EditText) findViewById(R.id.PInformation_legalPersonEdt);

        findViewById(R.id.PInformation_nextBtn).setOnClickListener(this);
        mProvinceTv.setOnClickListener(this);
        mCityTv.setOnClickListener(this);
        mRegionTv.setOnClickListener(this);

        // The left title button becomes an exit action that opens the logout confirmation instead
        // of navigating back.
        mLeftTv.setText("退出");
        milddleTv.setText(R.string.perfect_information);
        mLeftTv.setCompoundDrawables(null, null, null, null);
        mLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        // Prefills the contact phone from preferences; a later showData call overwrites it with
        // the server's linkman phone.
        if (PreferencesUtils.getString("buyer_phone") != null && !TextUtils.isEmpty(PreferencesUtils.getString("buyer_phone"))) {
            mContactPhoneEdt.setText(PreferencesUtils.getString("buyer_phone"));
        }
    }

    @SuppressLint("InflateParams")
    private void showLogoutDialog() {
        // Built once and reused. Both buttons use the activity as click listener, so their
        // handling lives in onClick under dialog_leftTv and dialog_rightTv.
        if (mLogoutDialog == null) {
            View lView = LayoutInflater.from(PerfectInformationAcivity.this)
                    .inflate(R.layout.comm_dialog_with_title_sure_canle, null);
            TextView dialogTitle = (TextView) lView.findViewById(R.id.dialog_title_tv);
            dialogTitle.setText(getResources().getString(R.string.setting_exit_dialog_title));
            TextView dialogLeftTv = (TextView) lView
                    .findViewById(R.id.dialog_leftTv);
            dialogLeftTv.setText(getResources().getString(R.string.setting_exit_dialog_cancle));
            TextView dialogRightTv = (TextView) lView
                    .findViewById(R.id.dialog_rightTv);
            dialogRightTv.setText(getResources().getString(R.string.setting_exit_dialog_sure));
            dialogLeftTv.setOnClickListener(this);
            dialogRightTv.setOnClickListener(this);
            mLogoutDialog = DialogUtil.createDialog(PerfectInformationAcivity.this,
                    lView);
            mLogoutDialog.show();
        } else {
            mLogoutDialog.show();
        }
    }

    /*
    * 退出登录：调用退出接口，成功后清除登录信息并跳转到登录页面
    * */
    private void logout() {
        // The progress dialog is hidden in both callbacks. On success the stored login is cleared
        // before LoginActivity is started and this screen is finished; on failure the server
        // message is toasted.
        showProgressDialog();
        NetworkWorker.getInstance().request(AppUrls.getInstance().setBuyerLogoutUrl, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject customerObj) {
                try {
                    hideProgressDialog();
                    BuyerApplication.getInstance2()
                            .clearLoginInfo();
                    startActivity(new Intent(PerfectInformationAcivity.this, LoginActivity.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int responseCode, String code, String errorMessage,
                               JSONObject customerObj) {
                hideProgressDialog();
                Toast.makeText(PerfectInformationAcivity.this, errorMessage, Toast.LENGTH_SHORT)
                        .show();
            }
        }, new HttpRequester());
    }

    private void getSellerCompanyInfo() {
        HttpRequester requester = new HttpRequester();
        NetworkWorker.getInstance().request(AppUrls.getInstance().sellerCompanyInfoUrl,
                new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject queryObj) {
                        try {
                            // The profile is applied only when the "info" object exists and
                            // carries a non-null short_name. Otherwise, and on network failure,
                            // the form is left as initView set it.
                            if (queryObj.has("info")
                                    && !queryObj.isNull("info")
                                    && queryObj.getJSONObject("info")
                                    .has("short_name")
                                    && !queryObj.getJSONObject("info").isNull(
                                    "short_name")) {
                                BuyerInfo buyerInfo = new Gson().fromJson(
                                        queryObj.getJSONObject("info")
                                                .toString(), BuyerInfo.class);

                                if (buyerInfo != null) {
                                    // regionId must be set before getRegionNames and showData so
                                    // the three region labels and the submitted id agree.
                                    regionId = buyerInfo.getRegion_id();
                                    regionStrings = RegionDB.getInstance().getRegionNames(regionId);
                                    showData(buyerInfo);
                                    BuyerApplication.getInstance2().setBuyerInfo(buyerInfo);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int responseCode, String code, String errorMessage,
                                       JSONObject customerObj) {

                    }
                }, requester);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // All three region labels open the same wheel dialog.
            case R.id.PInformation_provinceTv:
            case R.id.PInformation_cityTv:
            case R.id.PInformation_regionTv:
                showRegion();
                break;
            case R.id.PInformation_nextBtn:
                checkInfo();
                break;
            case R.id.dialog_leftTv:
                if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
                    mLogoutDialog.dismiss();
                }
                break;
            case R.id.dialog_rightTv:
                // Logout only runs when the confirm button is clicked while the dialog is showing.
                if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
                    mLogoutDialog.dismiss();
                    logout();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Post-increment check: the first press sees 0, shows the hint and arms a 2 second reset,
        // and a second press before the reset sees 1 and exits. Example: presses at 0s and 1.5s
        // exit, while presses at 0s and 3s only show the hint twice.
        if (mClickCount++ < 1) {
            Toast.makeText(this.getApplicationContext(), getResources().getString(R.string.back_buyer), Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mClickCount = 0;
                }
            }, 2 * 1000);
        } else {
            // Pending resets are dropped and BuyerApplication is asked to finish all activities
            // before the default back handling.
            mHandler.removeCallbacksAndMessages(null);
            BuyerApplication.getInstance2().finishAllActivities();
            super.onBackPressed();
        }
    }

    private void getBuyerInfo() {
        NetworkWorker.getInstance().request(AppUrls.getInstance().getBuyerInfoUrl,
                new NetworkWorker.ICallback() {
                    @Override
                    public void onSuccess(String code, JSONObject queryObj) {
                        try {
                            // Unlike getSellerCompanyInfo, no field check is made. A missing
                            // "info" key throws and is only logged, while a network failure shows
                            // the error message.
                            BuyerInfo info = new Gson().fromJson(queryObj.getJSONObject("info").toString(), BuyerInfo.class);
                            if (info != null) {
                                BuyerApplication.getInstance2().setBuyerInfo(info);
                                regionId = info.getRegion_id();
                                regionStrings = RegionDB.getInstance().getRegionNames(regionId);
                                showData(info);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int responseCode, String code, String errorMessage,
                                       JSONObject customerObj) {
                        ErrorMessageUtils.showErrorToast(PerfectInformationAcivity.this, errorMessage);
                    }
                }, new HttpRequester());
    }

    private void showData(BuyerInfo info) {
        mSellerNameEdt.setText(info.getCompany_name());
        // Moves the cursor to the end of the loaded name.
        mSellerNameEdt.setSelection(mSellerNameEdt.getText().toString().length());
        if (!TextUtils.isEmpty(info.getCompany_short_name())) {
            mSellerShortEdt.setText(info.getCompany_short_name());
        }

        // Later checks overwrite earlier ones. When both are non-empty, short_name replaces
        // company_short_name, and below, company_street replaces operation_address_street.
        if (!TextUtils.isEmpty(info.getShort_name())) {
            mSellerShortEdt.setText(info.getShort_name());
        }

        if (!TextUtils.isEmpty(info.getOperation_address_street())) {
            mAddressEdt.setText(info.getOperation_address_street());
        }
        if (!TextUtils.isEmpty(info.getCompany_street())) {
            mAddressEdt.setText(info.getCompany_street());
        }
        if (!TextUtils.isEmpty(info.getLegal_person())) {
            mLegalPersonEdt.setText(info.getLegal_person());
        }
        // Contact fields are always written, replacing the phone prefilled from preferences in
        // initView.
        mContactNameEdt.setText(info.getLinkman());
        mContactPhoneEdt.setText(info.getLinkman_phone());

        // Assumes at least three names, in province, city, district order.
        if(regionStrings != null) {
            mProvinceTv.setText(regionStrings[0]);
            mCityTv.setText(regionStrings[1]);
            mRegionTv.setText(regionStrings[2]);
        }

    }

    private void checkInfo() {
        // Fields are validated in on-screen order, and the first failure shows a toast and
        // returns, so only one message appears per tap.
        String buyerName = mSellerNameEdt.getText().toString().trim();
        if (TextUtils.isEmpty(buyerName)) {
            ToastUtils.showToastText(this, "买家名称不能为空!");
            return;
        } else if (buyerName.length() < 2) {
            ToastUtils.showToastText(this, "买家名称不能小于2位！");
            return;
        }
        String buyerShort = mSellerShortEdt.getText().toString().trim();
        if (TextUtils.isEmpty(buyerShort)) {
            ToastUtils.showToastText(this, "买家简称不能为空!");
            return;
        } else if (buyerShort.length() < 2) {
            ToastUtils.showToastText(this, "买家简称不能小于2位！");
            return;
        }
        String legalPerson = mLegalPersonEdt.getText().toString().trim();
        if (TextUtils.isEmpty(legalPerson)) {
            ToastUtils.showToastText(this, "企业法人不能为空!");
            return;
        } else if (legalPerson.length() < 2) {
            ToastUtils.showToastText(this, "企业法人名称不能小于2位！");
            return;
        }

        // The placeholder "省份" or "全部" means no province was chosen; "全部" in the city label means
        // a province was picked but no city.
        if ("省份".equals(mProvinceTv.getText().toString().trim())
                || "全部".equals(mProvinceTv.getText().toString().trim())) {
            ToastUtils.showToastText(this, "请选择所在地区!");
            return;
        }

        if ("全部".equals(mCityTv.getText().toString().trim())) {
            ToastUtils.showToastText(this, "请完善地区信息!");
            return;
        }

        // A district of "全部" is accepted only for the listed provinces. Example: 北京市 with district
        // 全部 passes, while 广东省 with district 全部 is rejected.
        if ("全部".equals(mRegionTv.getText().toString().trim()) &&
                !"北京市".equals(mProvinceTv.getText().toString().trim()) &&
                !"上海市".equals(mProvinceTv.getText().toString().trim()) &&
                !"天津市".equals(mProvinceTv.getText().toString().trim()) &&
                !"重庆市".equals(mProvinceTv.getText().toString().trim()) &&
                !"香港".equals(mProvinceTv.getText().toString().trim()) &&
                !"澳门".equals(mProvinceTv.getText().toString().trim()) &&
                !"台湾省".equals(mProvinceTv.getText().toString().trim())) {
            ToastUtils.showToastText(this, "请完善地区信息!");
            return;
        }
        String street = mAddressEdt.getText().toString().trim();
        if (TextUtils.isEmpty(street)) {
            ToastUtils.showToastText(this, "详细地址不能为空!");
            return;
        } else if (street.length() < 1 || street.length() > 255) {
            ToastUtils.showToastText(this, "详细地址不能小于2位！");
            return;
        }
        String contactName = mContactNameEdt.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            ToastUtils.showToastText(this, "联系人姓名不能为空!");
            return;
        } else if (contactName.length() < 2 || contactName.length() > 20) {
            ToastUtils.showToastText(this, "联系人姓名不能小于2位！");
            return;
        }

        // The phone number is passed on without any check.
        String contactPhone = mContactPhoneEdt.getText().toString().trim();

        // Every field, including the current regionId, travels to UploadPhotokingActivity as the
        // "PerfectInformation" extra. No finish() is called, so this screen stays on the back
        // stack.
        PerfectInformationInfo info = new PerfectInformationInfo();
        info.setBuyerName(buyerName);
        info.setBuyerShort(buyerShort);
        info.setLegal_person(legalPerson);
        info.setStreet(street);
        info.setRegionId(regionId);
        info.setLinkman(contactName);
        info.setLinkPhone(contactPhone);
        Intent intent = new Intent(this, UploadPhotokingActivity.class);
        intent.putExtra("PerfectInformation", info);
        startActivity(intent);
    }

    /***
     * 获取选择城市第一次加载的View
     */
    @SuppressLint("InflateParams")
    private View getDataPick() {
        // Runs once, from showRegion. The returned view is kept inside mRegionDialog, so wheel
        // positions persist between openings.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_region,
                null);
        view.findViewById(R.id.dialog_region_backIv).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mRegionDialog.dismiss();
                    }
                });

        provinceWv = (WheelView) view.findViewById(R.id.wheel_yearWv);
        cityWv = (WheelView) view.findViewById(R.id.wheel_monthWv);
        districtWv = (WheelView) view.findViewById(R.id.wheel_dayWv);

        // The province list is re-read here from mRegionDB, so loadData must have set it. The city
        // and district adapters start with whatever lists are current, possibly null.
        mProvinceList = mRegionDB.getRegionsByParentId("0");
        RegionWheelAdapter provinceAdapter = new RegionWheelAdapter(this);
        provinceAdapter.setRegionList(mProvinceList);
        provinceWv.setViewAdapter(provinceAdapter);
        provinceWv.setCyclic(true);
        provinceWv.addScrollingListener(scrollListener);

        cityAdapter = new RegionWheelAdapter(this);
        cityAdapter.setRegionList(mCityList);
        cityWv.setViewAdapter(cityAdapter);
        cityWv.setCyclic(true);

        cityWv.addScrollingListener(scrollListener);

        districtAdapter = new RegionWheelAdapter(this);
        districtAdapter.setRegionList(mDistrictList);
        districtWv.setViewAdapter(districtAdapter);
        districtWv.setCyclic(true);
        districtWv.addScrollingListener(scrollListener);

        provinceWv.setVisibleItems(9);
        cityWv.setVisibleItems(9);
        districtWv.setVisibleItems(9);

        // The city and district wheels stay hidden until the first province scroll fills them
        // through changeData.
        cityWv.setVisibility(View.INVISIBLE);
        districtWv.setVisibility(View.INVISIBLE);

        provinceWv.setCurrentItem(0);
        cityWv.setCurrentItem(0);
        districtWv.setCurrentItem(0);

        return view;
    }

    /**
     * @param index         当前选择滚轮位置
     * @param isChangeCity 是否是城市滚轮
     */
    private void changeData(int index, boolean isChangeCity) {
        // Province change loads the cities of the chosen province, resets the city wheel to its
        // first entry and preloads that city's districts. Example: scrolling to province index 3
        // loads the children of mProvinceList.get(3)'s id, then the children of the first of those
        // cities.
        if (isChangeCity) {
            mCityList = mRegionDB.getRegionsByParentId(mProvinceList.get(index)
                    .getRegion_id());
            if (mCityList != null && mCityList.size() > 0) {
                cityAdapter.setRegionList(mCityList);
                cityWv.setViewAdapter(cityAdapter);
                cityWv.setCurrentItem(0);
                mDistrictList = mRegionDB.getRegionsByParentId(mCityList.get(0)
                        .getRegion_id());
                cityWv.setVisibility(View.VISIBLE);
            } else {
                // A province without cities clears the districts too, so both lower wheels are
                // hidden.
                mDistrictList = null;
                cityWv.setVisibility(View.INVISIBLE);
            }
        } else {
            // City change reloads only the districts; mCityList must already be set by an earlier
            // province change.
            mDistrictList = mRegionDB.getRegionsByParentId(mCityList.get(index)
                    .getRegion_id());
        }
        districtAdapter.setRegionList(mDistrictList);
        districtWv.setViewAdapter(districtAdapter);
        districtWv.setCurrentItem(0);

        // A district list with a single entry is hidden just like a null one, leaving mRegionTv at
        // "全部".
        if (mDistrictList == null || mDistrictList.size() == 1) {
            districtWv.setVisibility(View.INVISIBLE);
        } else {
            districtWv.setVisibility(View.VISIBLE);
        }

    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Fires for any of the three wheels, told apart by identity. Each level resets the
            // labels below it to "全部".
            int provincePosition = provinceWv.getCurrentItem();

            if (wheel == provinceWv) {
                changeData(provincePosition, true);
                mProvinceTv.setText(mProvinceList.get(provincePosition)
                        .getRegion_label());
                mCityTv.setText("全部");
                mRegionTv.setText("全部");
                // An entry whose id is "-1" resets regionId to "0" at province level, but at city
                // and district level leaves the parent's id in place.
                if (!"-1".equals(mProvinceList.get(provincePosition).getRegion_id()))
                    regionId = mProvinceList.get(provincePosition).getRegion_id();
                else
                    regionId = "0";
            } else if (wheel == cityWv) {
                changeData(cityWv.getCurrentItem(), false);
                mCityTv.setText(mCityList.get(cityWv.getCurrentItem())
                        .getRegion_label());
                mRegionTv.setText("全部");
                if (!"-1".equals(mCityList.get(cityWv.getCurrentItem())
                        .getRegion_id()))
                    regionId = mCityList.get(cityWv.getCurrentItem())
                            .getRegion_id();
            } else if (wheel == districtWv) {
                if (!"-1".equals(mDistrictList
                        .get(districtWv.getCurrentItem()).getRegion_id()))
                    regionId = mDistrictList
                            .get(districtWv.getCurrentItem()).getRegion_id();
                mRegionTv.setText(mDistrictList.get(districtWv.getCurrentItem()).getRegion_label());
            }

        }
    };

    /**
     * 展示选择地区Dialog
     */
    private void showRegion() {
        if (mRegionDialog == null) {
            if (AppStatic.screenSize == null) {
                AppStatic.screenSize = ScreenUtil.getScreenSize(this);
            }
            // Created lazily. The dialog height is half of AppStatic.screenSize[1], which is
            // computed and cached globally on first use.
            mRegionDialog = DialogUtil
                    .createDialog(this, getDataPick(),
                            (AppStatic.screenSize[1] / 2));
            mRegionDialog.show();

        } else {
            mRegionDialog.show();
        }
    }

    private void getRegionFromDB() {
        if (mRegionDB == null) {
            mRegionDB = RegionDB.getInstance();
        }
        if (mRegionDB != null) {
            // When the table yields at most one province, the application is asked to load region
            // data. The wheels read the database again when the dialog is first built.
            mProvinceList = mRegionDB.getRegionsByParentId("0");
            LogUtil.debug("mProvinceList.size()-->>" + mProvinceList.size());
            if (mProvinceList.size() <= 1) {
                BuyerApplication.getInstance2().loadRegionData();
            }
        }
    }
}
