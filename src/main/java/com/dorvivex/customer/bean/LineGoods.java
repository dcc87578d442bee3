/*
 * A favourite goods with no constructor or setters, so only reflection-based parsing can fill it;
 * MyFavoriteGoodsAdapter reads its name, image id and price.
 */
package com.dorvivex.customer.bean;

public class LineGoods {
    private long id;
    private String name;
    private String image;
    private double salesPrice;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getSalesPrice() {
        return salesPrice;
    }
}
