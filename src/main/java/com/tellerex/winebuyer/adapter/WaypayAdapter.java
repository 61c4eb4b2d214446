/*
 * Lists payment channels in a ListView. getView reuses or inflates a row, which is a single
 * TextView, and sets its text to channelName's label for the item's payment_code.
 */
package com.tellerex.winebuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerex.winebuyer.R;
import com.tellerex.winebuyer.model.PayInfo;

import java.util.List;

/**
 * One row per payment channel, named from its payment_code (matched by substring in the order
 * PayWayActivity uses).
 */
public class WaypayAdapter extends BaseAdapter {
    private Context context;
    private List<PayInfo> payInfos;

    public WaypayAdapter(Context context, List<PayInfo> payInfos) {
        this.context = context;
        this.payInfos = payInfos;
    }

    @Override
    public int getCount() {
        return payInfos.size();
    }

    @Override
    public PayInfo getItem(int position) {
        return payInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only its text is set again.
        if (convertView == null) {
            // Inflating with the parent and false gives the row its layout params without
            // attaching it.
            convertView = LayoutInflater.from(context).inflate(R.layout.sdk_item_payway, parent, false);
        }
        ((TextView) convertView).setText(channelName(getItem(position).getPayment_code()));
        return convertView;
    }

    /**
     * The checks run in order, so a code that contains more than one key gets the first match. A
     * code that matches none is shown as it is. paymentCode must not be null, because contains is
     * called on it.
     */
    private String channelName(String paymentCode) {
        if (paymentCode.contains("alipay")) {
            return context.getString(R.string.sdk_payway_alipay);
        } else if (paymentCode.contains("wxpay")) {
            return context.getString(R.string.sdk_payway_wxpay);
        } else if (paymentCode.contains("unionpay")) {
            return context.getString(R.string.sdk_payway_unionpay);
        } else if (paymentCode.contains("yeepay")) {
            return context.getString(R.string.sdk_payway_yeepay);
        }
        return paymentCode;
    }
}
