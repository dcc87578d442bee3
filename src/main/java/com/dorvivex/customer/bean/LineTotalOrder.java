/*
 * Holds a generated online order's code, amount paid, points returned, status and packed address,
 * with getters only.
 */
package com.dorvivex.customer.bean;

import java.io.Serializable;

/** An online order as the server generated it. addressInfo is "name$mobile$address". */
public class LineTotalOrder implements Serializable {
    private String orderCode;
    private double payMoney;
    private double backXfb;
    private int status;
    /**
     * Split on "$" to get name, mobile and address; String.split takes a regex, so the dollar must
     * be escaped.
     */
    private String addressInfo;

    public String getOrderCode() {
        return orderCode;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public double getBackXfb() {
        return backXfb;
    }

    public int getStatus() {
        return status;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    @Override
    public String toString() {
        // Code "A1" with payMoney 9.5 gives "A1 ¥9.5".
        return orderCode + " ¥" + payMoney;
    }
}
