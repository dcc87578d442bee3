/*
 * A favourite shop, filled only by parsing since it has no constructor or setters.
 */
package com.dorvivex.customer.bean;

public class OffLineShop {
    private long id;
    private String name;
    private String image;
    /**
     * A fraction; MyFavoriteShopsAdapter shows it times 100, truncated to a whole percent.
     */
    private double returnScale;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getReturnScale() {
        return returnScale;
    }
}
