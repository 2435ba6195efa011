/*
 * Stand-in for the Alipay payment SDK (a billing service, not rebuilt here). Every payment is
 * answered unpaid: a result string whose resultStatus is not 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID_STATUS = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        System.out.println("[alipay stand-in] order " + orderInfo + " not paid");
        // Fixed unpaid answer; Alipay's PayTask runs the real payment.
        return "resultStatus={" + UNPAID_STATUS + "};memo={payment stand-in: not paid};result={}";
    }
}
