/*
 * Thin wrappers over android.util.Log that write debug and error messages under one fixed tag.
 */
package com.dorvivex.customer.tools;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "customer";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
