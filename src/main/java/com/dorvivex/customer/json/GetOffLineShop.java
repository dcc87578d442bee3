/*
 * Server answer carrying one offline shop in result, beside ReturnData's error fields.
 */
package com.dorvivex.customer.json;

import com.dorvivex.customer.bean.OffLineShop;

public class GetOffLineShop extends ReturnData {
    private OffLineShop result;

    public OffLineShop getResult() {
        return result;
    }
}
