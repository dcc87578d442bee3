/*
 * Keeps one static instance, set in onCreate, so any code can reach it through getInstance. User
 * id, nick name and head image live in the private "user" preferences and survive restarts, while
 * payFrom is held only in memory and is lost with the process. The image loader is set up here,
 * before any adapter calls showImage.
 */
package com.dorvivex.customer.application;

import android.app.Application;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the signed-in user across starts and where the last WeChat payment came from.
 */
public class CINAPP extends Application {
    /**
     * null until the application's onCreate has run.
     */
    private static CINAPP instance;
    private SharedPreferences user;
    private String payFrom;

    public static CINAPP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        user = getSharedPreferences("user", MODE_PRIVATE);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** 0 while nobody is signed in. */
    public int getUserId() {
        return user.getInt("userId", 0);
    }

    public void setUserId(int userId) {
        // apply writes to disk asynchronously but updates the in-memory value at once, so a get
        // right after it sees the new id.
        user.edit().putInt("userId", userId).apply();
    }

    public String getNickName() {
        // Empty string when never set.
        return user.getString("nickName", "");
    }

    public void setNickName(String nickName) {
        user.edit().putString("nickName", nickName).apply();
    }

    public String getHeadImg() {
        return user.getString("headImg", "");
    }

    public void setHeadImg(String headImg) {
        user.edit().putString("headImg", headImg).apply();
    }

    public String getPayFrom() {
        return payFrom;
    }

    /**
     * The WeChat pay callback reads this to decide where its answer goes.
     */
    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }
}
