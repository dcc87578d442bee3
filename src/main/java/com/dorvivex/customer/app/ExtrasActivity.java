/*
 * Shows an activity_info screen titled with the class's simple name minus "Activity", with every
 * intent extra listed as a "key: value" line; the back image finishes it. Subclasses inherit it
 * all, so IntegralDetailActivity is titled "IntegralDetail".
 */
package com.dorvivex.customer.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * A screen of the larger program that this part only opens: it shows its title and what it was handed.
 */
public class ExtrasActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        StringBuilder info = new StringBuilder();
        // With no extras the body stays empty.
        if (extras != null) {
            // Lines follow the Bundle's key order, which need not be the order the extras were put
            // in.
            for (String key : extras.keySet()) {
                info.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.tv_title)).setText(getClass().getSimpleName().replace("Activity", ""));
        ((TextView) findViewById(R.id.tv_info)).setText(info.toString().trim());
    }
}
