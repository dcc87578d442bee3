/*
 * Pairs a shop's name with its cart lines; GoodsOrderPreAdapter renders one row per instance.
 */
package com.dorvivex.customer.bean;

import java.io.Serializable;
import java.util.List;

/** One shop's goods in the cart. */
public class CartBean implements Serializable {
    private String shopName;
    /**
     * Kept as given; it must hold Serializable elements for the bean to serialise, and GoodsBean
     * is one.
     */
    private List<GoodsBean> goods;

    public CartBean(String shopName, List<GoodsBean> goods) {
        this.shopName = shopName;
        this.goods = goods;
    }

    public String getShopName() {
        return shopName;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }
}
