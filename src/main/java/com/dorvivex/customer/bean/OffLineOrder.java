/*
 * Holds a store order's code, amount paid, points returned, unit price, count, points used,
 * comment flag and the goods bought, with getters only. toString gives code and amount.
 */
package com.dorvivex.customer.bean;

import java.io.Serializable;

/** A store order: a payment at a shop, or offline goods bought there. */
public class OffLineOrder implements Serializable {
    private String orderCode;
    private double payMoney;
    private double backXfb;
    private double salesPrice;
    private int count;
    private double xfb;
    private int isComment;
    /**
     * Must be Serializable for the order to serialise, and OffLineGoods is.
     */
    private OffLineGoods offLineGoods;

    public String getOrderCode() {
        return orderCode;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public double getBackXfb() {
        return backXfb;
    }

    public double getSalesPrice() {
        return salesPrice;
    }

    public int getCount() {
        return count;
    }

    public double getXfb() {
        return xfb;
    }

    public int getIsComment() {
        return isComment;
    }

    public OffLineGoods getOffLineGoods() {
        return offLineGoods;
    }

    @Override
    public String toString() {
        // Code "B2" with payMoney 20.0 gives "B2 ¥20.0".
        return orderCode + " ¥" + payMoney;
    }

    /**
     * Static, so it serialises without an outer order.
     */
    public static class OffLineGoods implements Serializable {
        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
