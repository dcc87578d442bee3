package com.dorvivex.customer.bean;

/** A favourite: a shop or goods. */
public class UserCollectBean {
    private OffLineShop offLineShop;
    private LineGoods goods;

    public OffLineShop getOffLineShop() {
        return offLineShop;
    }

    public LineGoods getGoods() {
        return goods;
    }
}
