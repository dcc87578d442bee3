package com.dorvivex.customer.app;

import android.support.v4.app.FragmentActivity;

/**
 * The base of every screen. A support FragmentActivity, so that a screen can host the app's fragments.
 */
public class BaseActivity extends FragmentActivity {
}
