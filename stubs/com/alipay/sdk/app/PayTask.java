// Stand-in for the payment SDK's PayTask (billing; no payment server here). pay() answers unpaid
// (resultStatus 6001, cancelled) unless a test's own call to setPaid(true) made it answer paid
// (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paid = false;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={cancelled};result={}";
    }
}
