/*
 * A cart line with getters only: ids tie it to goods, shop and cart entry, and the nested
 * OptionBean carries the chosen option's price and points. Both types are Serializable, so a whole
 * line can travel between screens.
 */
package com.dorvivex.customer.bean;

import java.io.Serializable;

/** A cart line: goods of a shop in one option, with its count and postage. */
public class GoodsBean implements Serializable {
    private long id;
    private String name;
    private long shopId;
    private long cartId;
    private int count;
    private float dispatchPrice;
    /**
     * GoodsOrderPreAdapter reads the price through this field, so it must not be null for a line
     * that is shown.
     */
    private OptionBean optionBean;

    public GoodsBean(long id, String name, long shopId, long cartId, int count, float dispatchPrice, OptionBean optionBean) {
        this.id = id;
        this.name = name;
        this.shopId = shopId;
        this.cartId = cartId;
        this.count = count;
        this.dispatchPrice = dispatchPrice;
        this.optionBean = optionBean;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getShopId() {
        return shopId;
    }

    public long getCartId() {
        return cartId;
    }

    public int getCount() {
        return count;
    }

    public float getDispatchPrice() {
        return dispatchPrice;
    }

    public OptionBean getOptionBean() {
        return optionBean;
    }

    /** The chosen option: its price and the points (XFB) that may pay for it. */
    public static class OptionBean implements Serializable {
        private long id;
        private double salesPrice;
        private double xfb;

        public OptionBean(long id, double salesPrice, double xfb) {
            this.id = id;
            this.salesPrice = salesPrice;
            this.xfb = xfb;
        }

        public long getId() {
            return id;
        }

        public double getSalesPrice() {
            return salesPrice;
        }

        public double getXfb() {
            return xfb;
        }
    }
}
