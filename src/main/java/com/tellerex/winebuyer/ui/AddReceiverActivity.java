/*
 * Form for adding or editing a shipping address. When an existing address arrives as the
 * "Receiver" extra, the form is filled from it. Otherwise a new address starts with isDefault "0".
 * Save checks the required fields and posts them to the add URL, or to the edit URL when editing.
 * The region is chosen in a cached dialog with three wheels backed by RegionDB: choosing a
 * province loads its cities, and choosing a city loads its districts. regionId follows the deepest
 * real selection and is sent as region_id.
 */
package com.tellerex.winebuyer.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.DialogUtil;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppStatic;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.db.RegionDB;
import com.tellerex.winebuyer.model.ReceiverInfo;
import com.tellerex.winebuyer.model.RegionInfo;
import com.tellerex.winebuyer.util.ErrorMessageUtils;
import com.tellerex.winebuyer.util.ToastUtils;
import com.tellerex.winebuyer.view.wheel.OnWheelScrollListener;
import com.tellerex.winebuyer.view.wheel.RegionWheelAdapter;
import com.tellerex.winebuyer.view.wheel.WheelView;

import java.util.List;

import org.json.JSONObject;

/**
 * 添加收货地址
 */
public class AddReceiverActivity extends BaseActivity {
    // 返回
    @Bind(R.id.baseTitle_leftTv)
    TextView mTtileLeftTv;
    // 标题
    @Bind(R.id.baseTitle_milddleTv)
    TextView mTitleMiddleTv;
    // 保存
    @Bind(R.id.baseTitle_rightTv)
    TextView mTitleRightTv;
    /**
     * initView hides this icon and shows the "保存" text in its place.
     */
    @Bind(R.id.baseTitle_rightIv)
    ImageView mTitleRightImg;

    // 收货人姓名
    @Bind(R.id.addReceiver_nameEdt)
    EditText mNameEdt;
    // 手机
    @Bind(R.id.addReceiver_phoneEdt)
    EditText mPhoneEdt;
    // 地区-省
    @Bind(R.id.addReceiver_provinceTv)
    TextView mProvinceTv;
    // 地区-市
    @Bind(R.id.addReceiver_cityTv)
    TextView mCityTv;
    // 区
    @Bind(R.id.addReceiver_directionTv)
    TextView mDirectionTv;
    /**
     * Separators that show() makes visible together with the three region labels.
     */
    @Bind(R.id.line1)
    View mLine1;
    @Bind(R.id.line2)
    View mLine2;
    // 详细地址
    @Bind(R.id.addReceiver_regionEdt)
    TextView mRegionEdt;
    // 是否为默认地址
    private String isDefault;
    // 地址信息
    private ReceiverInfo mReceiverInfo;

    /**
     * Sent as region_id. "0" means no region, and a province whose id is "-1" also maps back to
     * "0".
     */
    private String regionId = "0";

    /**
     * 地区选择
     */
    private Dialog mRegionDialog;
    private RegionDB mRegionDB;
    /**
     * Provinces come from parent id "0". The city and district lists stay null until the province
     * wheel is scrolled, and changeData replaces them each time.
     */
    private List<RegionInfo> mProvinceList;
    private List<RegionInfo> mCityList;
    private List<RegionInfo> mDistrictList;
    private RegionWheelAdapter cityAdapter;
    private RegionWheelAdapter districtAdapter;
    private WheelView provinceWv;
    private WheelView cityWv;
    private WheelView districtWv;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_addreceiver;
    }

    @Override
    protected void initViewsAndEvents() {
        mPageName = "买家地址编辑";
        initView();
        initData();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    private void initView() {
        mTitleMiddleTv.setText(R.string.add_new_address);

        mTtileLeftTv.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);
        mTitleRightTv.setText("保存");
        mTitleRightTv.setVisibility(View.VISIBLE);
        mTitleRightImg.setVisibility(View.GONE);
        // This flag changes only the title. Whether the save adds or edits depends on the
        // "Receiver" extra.
        if (getIntent().getBooleanExtra("isUpdate", false)) {
            mTitleMiddleTv.setText("修改收货地址");
        }

        // Tapping the region row opens the picker dialog.
        findViewById(R.id.addReceiver_cityLayout).setOnClickListener(this);
    }

    private void initData() {
        // Edit path: copies the saved fields into the form and keeps the saved region id, so an
        // unchanged region is sent again as it was.
        if (getIntent() != null && getIntent().hasExtra("Receiver")) {
            mReceiverInfo = (ReceiverInfo) getIntent().getSerializableExtra("Receiver");

            mNameEdt.setText(mReceiverInfo.getAddressee());
            mNameEdt.setSelection(mNameEdt.getText().length());
            mPhoneEdt.setText(mReceiverInfo.getMobile_phone());
            mProvinceTv.setText(mReceiverInfo.getProvince());
            mCityTv.setText(mReceiverInfo.getCity());
            mDirectionTv.setText(mReceiverInfo.getCounty());
            mRegionEdt.setText(mReceiverInfo.getStreet());

            this.isDefault = mReceiverInfo.getIs_default();
            this.regionId = mReceiverInfo.getRegion_id();

            // The region labels and separators are shown only when a province label is present.
            if(mProvinceTv!=null&&mProvinceTv.getText()!=null&&!"".equals(mProvinceTv.getText().toString())) {
                show();
            }
        } else {
            // A new address is sent as not default.
            isDefault = "0";
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addReceiver_cityLayout:// 省份市区
                showRegion();
                break;
            case R.id.baseTitle_rightTv:
                // Checks run in this order: name, phone, street, region. The first failure shows a
                // toast and aborts the save.
                String name = mNameEdt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToastText(this, "收货人姓名不能为空!");
                    return;
                }
                String phone = mPhoneEdt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastText(this, "电话不能为空!");
                    return;
                }

                String street = mRegionEdt.getText().toString();
                if (TextUtils.isEmpty(street)) {
                    ToastUtils.showToastText(this, "详细地址不能为空!");
                    return;
                }

                // Rejects the save while the province label still reads "省份".
                if ("省份".equals(mProvinceTv.getText().toString())) {
                    ToastUtils.showToastText(this, "请选择收货地区!");
                    return;
                }

                addOrUpdateReceiver(name, phone, street);
                break;
            case R.id.baseTitle_leftTv:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 添加&修改
     */
    private void addOrUpdateReceiver(String name, String phone, String street) {
        // The progress dialog is hidden in both callbacks below.
        showProgressDialog();

        HttpRequester requester = new HttpRequester();
        requester.params.put("addressee", name);
        requester.params.put("default", isDefault);
        requester.params.put("mobile", phone);
        requester.params.put("street", street);

        String url = AppUrls.getInstance().addAddressUrl;
        // A non-null mReceiverInfo means edit: the address id is added and the edit URL is used.
        // region_id is sent in both cases.
        if (mReceiverInfo != null) {
            requester.params.put("id", mReceiverInfo.getAddress_id());
            requester.params.put("region_id", regionId);
            url = AppUrls.getInstance().editAddressUrl;
        } else {
            requester.params.put("region_id", regionId);
        }

        NetworkWorker.getInstance().post(url, new NetworkWorker.ICallback() {
            @Override
            public void onSuccess(String code, JSONObject result) {
                hideProgressDialog();
                // Reports RESULT_OK to the caller and closes the form. On failure the form stays
                // open for another try.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int status, String code, String erroMsg, JSONObject customerObj) {
                hideProgressDialog();
                ErrorMessageUtils.showErrorToast(AddReceiverActivity.this, erroMsg);
            }
        }, requester);
    }

    @SuppressLint("InflateParams")
    private View getDataPick() {
        // Inflated without a parent because the view becomes a dialog's content, hence the lint
        // suppression.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_region, null);
        // 返回
        view.findViewById(R.id.dialog_region_backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog also reveals the region labels, but only once a province
                // label is set.
                if (mRegionDialog != null) {
                    mRegionDialog.dismiss();
                }
                if(mProvinceTv!=null&&mProvinceTv.getText()!=null&&!"".equals(mProvinceTv.getText().toString())) {
                    AddReceiverActivity.this.show();
                }
            }
        });

        provinceWv = (WheelView) view.findViewById(R.id.wheel_yearWv);
        cityWv = (WheelView) view.findViewById(R.id.wheel_monthWv);
        districtWv = (WheelView) view.findViewById(R.id.wheel_dayWv);

        mRegionDB = RegionDB.getInstance();
        mProvinceList = mRegionDB.getRegionsByParentId("0");

        RegionWheelAdapter provinceAdapter = new RegionWheelAdapter(this);
        provinceAdapter.setRegionList(mProvinceList);
        provinceWv.setViewAdapter(provinceAdapter);
        provinceWv.setCyclic(true);
        provinceWv.addScrollingListener(scrollListener);

        cityAdapter = new RegionWheelAdapter(this);
        // mCityList and mDistrictList are still null at this point, so these wheels start with no
        // data.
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

        // The city and district wheels stay hidden until changeData fills them.
        cityWv.setVisibility(View.INVISIBLE);
        districtWv.setVisibility(View.INVISIBLE);

        provinceWv.setCurrentItem(0);
        cityWv.setCurrentItem(0);
        districtWv.setCurrentItem(0);

        return view;
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // currentPosition is always 0, so position is simply the province wheel's index.
            int currentPosition = 0;
            int position = provinceWv.getCurrentItem();
            position += currentPosition;

            // Province: reloads cities and districts, resets the labels to "全部", and sets regionId
            // to the province id, or "0" when the id is "-1". City and district keep the previous
            // regionId when their id is "-1". For example, after province "11" and a city with id
            // "-1", regionId stays "11".
            if (wheel == provinceWv) {
                changeData(position, true);
                mProvinceTv.setText(mProvinceList.get(position).getRegion_label());
                mCityTv.setText("全部");
                mDirectionTv.setText("全部");
                if ("-1".equals(mProvinceList.get(position).getRegion_id())) {
                    regionId = "0";
                } else {
                    regionId = mProvinceList.get(position).getRegion_id();
                }
            } else if (wheel == cityWv) {
                changeData(cityWv.getCurrentItem(), false);
                mCityTv.setText(mCityList.get(cityWv.getCurrentItem()).getRegion_label());
                mDirectionTv.setText("全部");
                if (!"-1".equals(mCityList.get(cityWv.getCurrentItem()).getRegion_id())) {
                    regionId = mCityList.get(cityWv.getCurrentItem()).getRegion_id();
                }
            } else if (wheel == districtWv) {
                if (!"-1".equals(mDistrictList.get(districtWv.getCurrentItem()).getRegion_id())) {
                    regionId = mDistrictList.get(districtWv.getCurrentItem()).getRegion_id();
                }
                mDirectionTv.setText(mDistrictList.get(districtWv.getCurrentItem())
                        .getRegion_label());
            }
        }
    };

    /**
     * With isChangeCity, loads the cities of province i, resets the city wheel to 0 and preloads
     * the districts of the first city. When the province has no cities, the district list becomes
     * null and the city wheel is hidden. Otherwise it loads the districts of city i. In both cases
     * the district wheel is then refreshed and reset to 0.
     */
    private void changeData(int i, boolean isChangeCity) {
        if (isChangeCity) {
            mCityList = mRegionDB.getRegionsByParentId(mProvinceList.get(i).getRegion_id());
            if (mCityList != null && mCityList.size() > 0) {
                cityAdapter.setRegionList(mCityList);
                cityWv.setViewAdapter(cityAdapter);
                cityWv.setCurrentItem(0);
                mDistrictList = mRegionDB.getRegionsByParentId(mCityList.get(0).getRegion_id());
                cityWv.setVisibility(View.VISIBLE);
            } else {
                mDistrictList = null;
                cityWv.setVisibility(View.INVISIBLE);
            }
        } else {
            mDistrictList = mRegionDB.getRegionsByParentId(mCityList.get(i).getRegion_id());
        }

        districtAdapter.setRegionList(mDistrictList);
        districtWv.setViewAdapter(districtAdapter);
        districtWv.setCurrentItem(0);
        // The district wheel is hidden when there are no districts or exactly one entry. For
        // example, a list of size 1 stays hidden.
        if (mDistrictList == null || mDistrictList.size() == 1) {
            districtWv.setVisibility(View.INVISIBLE);
        } else {
            districtWv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 区域选择
     */
    private void showRegion() {
        if (mRegionDialog == null) {
            // The dialog is built once, sized to AppStatic.screenSize[1] / 2, and cached.
            // Reopening it keeps the previous wheel positions.
            mRegionDialog = DialogUtil.createDialog(this, getDataPick(), AppStatic.screenSize[1] / 2);
            mRegionDialog.show();
        } else {
            mRegionDialog.show();
        }
    }

    /**
     * Reveals the three region labels and both separators.
     */
    private void show() {
        mProvinceTv.setVisibility(View.VISIBLE);
        mCityTv.setVisibility(View.VISIBLE);
        mDirectionTv.setVisibility(View.VISIBLE);
        mLine1.setVisibility(View.VISIBLE);
        mLine2.setVisibility(View.VISIBLE);
    }
}
