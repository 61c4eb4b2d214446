package com.tellerex.winebuyer.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.adapter.WaypayAdapter;
import com.tellerex.winebuyer.base.BaseActivity;
import com.tellerex.winebuyer.common.AppUrls;
import com.tellerex.winebuyer.model.OrderInfo;
import com.tellerex.winebuyer.model.PayInfo;
import com.tellerex.winebuyer.model.WXInfo;
import com.tellerex.winebuyer.pay.PayUtil;
import com.tellerex.winebuyer.pay.YeePayWeb;
import com.tellerex.winebuyer.util.StringHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the buyer pay for the orders passed in "OrderList". Payment methods load first, then the
 * total and the payment number.
 */
public class PayWayActivity extends BaseActivity implements PayUtil.PayListener {
    private TextView mPriceTotalTv;
    private ListView mListView;

    private String allPrice = "";
    private BigDecimal decimal;
    private List<OrderInfo> mList;
    private List<PayInfo> payInfos;
    private WaypayAdapter mAdapter;
    /** 总订单号 */
    private String payment_number;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActiviyContextView(R.layout.activity_payway);
        setTitleText("", "选择支付方式", 0, true);
        mPageName = "买家支付";
        initView();
        initData();
    }

    @Override protected int getContentViewLayoutID() {
        return R.layout.activity_payway;
    }

    @Override protected void initViewsAndEvents() {

    }

    /**
     * The adapter is bound to payInfos before any data arrives, so later addAll calls only need
     * notifyDataSetChanged.
     */
    private void initData() {
        payInfos = new ArrayList<PayInfo>();
        mAdapter = new WaypayAdapter(this, payInfos);
        mListView.setAdapter(mAdapter);
        if (getIntent() != null) {
            // mList must not be null, because getData, yeePay and payByUnionpayOrWX all iterate
            // it.
            mList = (List<OrderInfo>) getIntent().getSerializableExtra("OrderList");
            getWayData();
        }
    }

    /**
     * The UnionPay result comes back as "pay_result". It is compared without regard to case, and
     * values other than success, fail and cancel are ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String str = data.getExtras().getString("pay_result");
            // 银联支付成功
            if (str.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                }
                // Success goes to the result screen with state 1, which also finishes this screen.
                resultForZhifubao(1, "支付成功");
            }
            // 银联支付失败
            else if (str.equalsIgnoreCase("fail")) {
                String result = "支付失败！";
                showResultDialog(result);
            }
            // 银联支付取消
            else if (str.equalsIgnoreCase("cancel")) {
                String result = "用户取消了支付";
                showResultDialog(result);
            }
        }
    }

    /**
     * Both fail and cancel end here. Closing the dialog reports state 0, so the failure screen
     * opens and this screen stays below it for another try.
     */
    private void showResultDialog(String string) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(string);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                resultForZhifubao(0, "您已取消了支付");
            }
        });
        builder.create().show();
    }

    /**
     * Order ids are sent as indexed keys. For example, two orders send order_ids[0] and
     * order_ids[1].
     */
    private void getData() {
        HttpRequester mHttpRequester = new HttpRequester();
        for (int i = 0; i < mList.size(); i++) {
            mHttpRequester.params.put("order_ids" + "[" + i + "]", mList.get(i).getEntity_id());
        }

        NetworkWorker.getInstance().request(AppUrls.getInstance().orderPaymentInfosUrl, new NetworkWorker.ICallback() {

            @Override public void onSuccess(String message, JSONObject jsonObject) {
                try {
                    // Closes the dialog opened in getWayData. It stays up across both requests.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    if (!jsonObject.has("info") || jsonObject.isNull("info")) {
                        return;
                    }
                    // The total is kept as a BigDecimal, so the shown and paid amounts come from
                    // the exact string. A value that does not parse is caught below and leaves
                    // decimal unset.
                    allPrice = jsonObject.getJSONObject("info").optString("grand_total");
                    decimal = new BigDecimal(allPrice);
                    mPriceTotalTv.setText("¥" + StringHelper.formatPrice(decimal));
                    payment_number = jsonObject.getJSONObject("info").getString("payment_number");
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onFail(int status, String code, String message, JSONObject jsonObject) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }, mHttpRequester);

    }

    /**
     * Starts the load chain: payment methods first, then getData for the total.
     */
    private void getWayData() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        NetworkWorker.getInstance().request(AppUrls.getInstance().paymentAccountItemsUrl, new NetworkWorker.ICallback() {

            @Override public void onSuccess(String message, JSONObject jsonObject) {
                try {
                    if (!jsonObject.has("info") || jsonObject.isNull("info")) {
                        hideProgressDialog();
                        return;
                    }
                    Gson mGson = new Gson();
                    List<PayInfo> list;
                    list = mGson.fromJson(jsonObject.getJSONArray("info").toString(),
                            new TypeToken<List<PayInfo>>() {}.getType());
                    if (list != null) {
                        payInfos.addAll(list);
                        // getData runs only after the methods have parsed, so a failure here never
                        // fetches the total.
                        getData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }
            }

            @Override public void onFail(int status, String code, String message, JSONObject jsonObject) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }, new HttpRequester());
    }

    private void initView() {
        mPriceTotalTv = (TextView) findViewById(R.id.payway_priceTv);
        mListView = (ListView) findViewById(R.id.payway_lv);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No offset is applied here; the position indexes payInfos directly.
                PayInfo info = payInfos.get(position);
                if (info == null) {
                    return;
                }
                // Codes are matched by substring in this order, and the first match wins. A code
                // that matches none does nothing.
                if (info.getPayment_code().contains("alipay")) {
                    // Two fixed decimals, with DecimalFormat's default half-even rounding. For
                    // example, 12.5 becomes "12.50" and 12.345 becomes "12.34". Without a total
                    // (its request failed or did not parse) the tap does nothing.
                    DecimalFormat df = new DecimalFormat("0.00");
                    if (decimal != null) {
                        PayUtil.payWithAlipay(PayWayActivity.this, df.format(decimal), payment_number);
                    }
                } else if (info.getPayment_code().contains("wxpay")) {
                    payByUnionpayOrWX(true);
                } else if (info.getPayment_code().contains("unionpay")) {
                    payByUnionpayOrWX(false);
                } else if (info.getPayment_code().contains("yeepay")) {
                    yeePay();
                }
            }
        });
    }

    /**
     * Asks the server for a YeePay page address for these orders and opens it in YeePayWeb.
     */
    private void yeePay() {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        HttpRequester mRequester = new HttpRequester();
        for (int i = 0; i < mList.size(); i++) {
            mRequester.params.put("order_ids" + "[" + i + "]", mList.get(i).getEntity_id());
        }
        String url = AppUrls.getInstance().yeepayNoUrl;
        NetworkWorker.getInstance().request(url , new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String message, JSONObject jsonObject) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                try {
                    if (!jsonObject.has("info") || jsonObject.isNull("info")) {
                        return;
                    }
                    String payUrl = jsonObject.getJSONObject("info").getString("payurl");
                    Intent intentYee = new Intent(PayWayActivity.this, YeePayWeb.class);
                    intentYee.putExtra("payUrl", payUrl);
                    startActivity(intentYee);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String message, JSONObject jsonObject) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Server messages longer than 20 characters are replaced by a generic network
                // error toast.
                if (message.length() > 20) {
                    Toast.makeText(PayWayActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PayWayActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        }, mRequester);
    }

    /**
     * isWX picks both the endpoint and how the reply is used.
     */
    private void payByUnionpayOrWX(final boolean isWX) {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        HttpRequester mRequester = new HttpRequester();
        for (int i = 0; i < mList.size(); i++) {
            mRequester.params.put("order_ids" + "[" + i + "]", mList.get(i).getEntity_id());
        }
        String url;
        if (isWX) {
            url = AppUrls.getInstance().wxpayPrepayIdUrl;
        } else {
            url = AppUrls.getInstance().unionpayNoUrl;
        }

        NetworkWorker.getInstance().request(url, new NetworkWorker.ICallback() {

            @Override public void onSuccess(String message, JSONObject jsonObject) {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    if (!jsonObject.has("info") || jsonObject.isNull("info")) {
                        return;
                    }
                    // WeChat takes the whole info object as WXInfo. UnionPay uses the
                    // payment_number from this reply, not the field set by getData.
                    if (isWX) {
                        Gson mGson = new Gson();
                        WXInfo wxInfo = mGson.fromJson(jsonObject.getJSONObject("info").toString(), WXInfo.class);
                        PayUtil.payWithWeChat(PayWayActivity.this, wxInfo);
                    } else {
                        PayUtil.payWithUnionPay(PayWayActivity.this,
                                jsonObject.getJSONObject("info").getString("payment_number"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onFail(int status, String code, String message, JSONObject jsonObject) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }, mRequester);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Only success finishes this screen. On failure it stays, so the result screen's pay-again
     * button returns here.
     */
    @Override public void resultForZhifubao(int state, String resultContent) {
        startActivity(new Intent(PayWayActivity.this, PayResultActivity.class).putExtra("state", state));
        if (state == 1) {
            finish();
        }
    }
}
