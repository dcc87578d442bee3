/*
 * A user as parsed from the login reply. LoginActivity keeps only id, nick name and head image;
 * the three point balances are not stored.
 */
package com.dorvivex.customer.bean;

public class UserBean {
    private int id;
    private String nickName;
    private String headImg;
    private double recommendXFB;
    private double lineXFB;
    private double offLineXFB;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public double getRecommendXFB() {
        return recommendXFB;
    }

    public double getLineXFB() {
        return lineXFB;
    }

    public double getOffLineXFB() {
        return offLineXFB;
    }
}
