// Stand-in for the UnionPay payment SDK: its payment screen, started for a result, returns the
// extra "pay_result". The billing service cannot be reached here, so it answers "fail" (unpaid)
// at once. Only test code may set paidForTests to get "success".
package com.unionpay.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayActivity extends Activity {
    /** Set only by tests, to check the paid path; no setting, start or page sets it. */
    public static boolean paidForTests = false;
    private static final int REQUEST_CODE = 10;

    /** Pays transaction tn; the answer comes to activity's onActivityResult. */
    public static void startPay(Activity activity, String tn) {
        activity.startActivityForResult(new Intent(activity, UPPayActivity.class)
                .putExtra("tn", tn), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", paidForTests ? "success" : "fail"));
        finish();
    }
}
