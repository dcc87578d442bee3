/*
 * Server answer carrying one offline order beside ReturnData's error fields. OrderGenerateResult
 * reuses it unchanged.
 */
package com.dorvivex.customer.json;

import com.dorvivex.customer.bean.OffLineOrder;

public class OffLineOrderDetail extends ReturnData {
    private OffLineOrder result;

    public OffLineOrder getResult() {
        return result;
    }
}
