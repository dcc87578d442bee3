/*
 * Stand-in for Alipay's SDK, a billing service that can't be had here. payV2 answers unpaid
 * (resultStatus "4000"); only a test's own call to setPaidForTest makes it answer paid ("9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    public static void setPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Pays the signed order string; blocks until answered, so call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean ok = paid && orderInfo != null && !orderInfo.isEmpty();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", ok ? "9000" : "4000");
        result.put("result", ok ? orderInfo : "");
        result.put("memo", ok ? "" : "unpaid");
        return result;
    }
}
