// Stand-in for the Alipay payment SDK: the billing service cannot be reached here, so every
// payment answers unpaid. Only test code may set paidForTests to get the paid answer.
package com.alipay.sdk.app;

public class PayTask {
    /** Set only by tests, to check the paid path; no setting, start or page sets it. */
    public static boolean paidForTests = false;

    /** Pays the order described by orderInfo; true when paid. */
    public boolean pay(String orderInfo) {
        return paidForTests;
    }
}
