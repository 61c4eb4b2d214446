// Stand-in for the WeChat Pay SDK: the billing service cannot be reached here, so every payment
// answers unpaid. Only test code may set paidForTests to get the paid answer.
package com.tencent.mm.pay;

public class WXPayApi {
    /** Set only by tests, to check the paid path; no setting, start or page sets it. */
    public static boolean paidForTests = false;

    /** Sends the pay request (the server's prepay fields as JSON); true when paid. */
    public boolean sendPayRequest(String payRequest) {
        return paidForTests;
    }
}
