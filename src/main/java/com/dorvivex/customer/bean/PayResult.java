/*
 * Copies the two keys out of the map once, so later changes to the map do not show.
 */
package com.dorvivex.customer.bean;

import java.util.Map;

/** Alipay's answer to payV2. */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A missing key leaves the field null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
