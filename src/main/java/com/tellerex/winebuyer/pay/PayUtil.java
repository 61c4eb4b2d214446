package com.tellerex.winebuyer.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.core.framework.store.sharePer.PreferencesUtils;
import com.google.gson.Gson;
import com.tellerex.winebuyer.model.WXInfo;
import com.tencent.mm.pay.WXPayApi;
import com.unionpay.pay.UPPayActivity;

/**
 * Pays through the channel SDK the buyer picked. Alipay and WeChat report to the calling screen,
 * which implements PayListener; UnionPay answers in the screen's onActivityResult ("pay_result").
 */
public class PayUtil {

    public interface PayListener {
        /**
         * state 1 = paid, 0 = not paid.
         */
        void resultForZhifubao(int state, String msg);
    }

    /**
     * amount has two decimals; paymentNumber is the server's trade number, and the server is
     * notified at the address stored under the "alipay" preference.
     */
    public static void payWithAlipay(Activity activity, String amount, String paymentNumber) {
        String orderInfo = "out_trade_no=" + paymentNumber + "&total_fee=" + amount
                + "&notify_url=" + PreferencesUtils.getString("alipay");
        report(activity, new PayTask().pay(orderInfo));
    }

    public static void payWithWeChat(Activity activity, WXInfo wxInfo) {
        report(activity, new WXPayApi().sendPayRequest(new Gson().toJson(wxInfo)));
    }

    /**
     * tn is the UnionPay transaction number from the server.
     */
    public static void payWithUnionPay(Activity activity, String tn) {
        UPPayActivity.startPay(activity, tn);
    }

    private static void report(Activity activity, boolean paid) {
        ((PayListener) activity).resultForZhifubao(paid ? 1 : 0, paid ? "支付成功" : "支付失败");
    }
}
