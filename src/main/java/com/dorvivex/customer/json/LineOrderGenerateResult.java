/*
 * Server answer holding the generated online total order beside ReturnData's error fields.
 */
package com.dorvivex.customer.json;

import com.dorvivex.customer.bean.LineTotalOrder;

public class LineOrderGenerateResult extends ReturnData {
    private LineTotalOrder result;

    public LineTotalOrder getResult() {
        return result;
    }
}
