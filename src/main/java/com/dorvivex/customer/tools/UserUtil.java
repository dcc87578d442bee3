package com.dorvivex.customer.tools;

import android.app.Activity;
import android.content.Intent;

import com.dorvivex.customer.app.LoginActivity;
import com.dorvivex.customer.application.CINAPP;

public class UserUtil {
    /** True, and the sign-in screen opened, when nobody is signed in. */
    public static boolean toLoginActivity(Activity activity) {
        if (CINAPP.getInstance().getUserId() != 0) {
            return false;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return true;
    }
}
