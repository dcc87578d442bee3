/*
 * Hosts a MyCollectingFragment in the container of activity_fragment, passing the intent's "type",
 * which is 1 when the intent has none.
 */
package com.dorvivex.customer.app;

import android.os.Bundle;

import com.dorvivex.customer.fragment.MyCollectingFragment;

/** Hosts the favourites of the "type" handed in (1 shops, 2 goods). */
public class MyCollectingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // After re-creation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MyCollectingFragment.newInstance(getIntent().getIntExtra("type", 1)))
                    .commit();
        }
    }
}
