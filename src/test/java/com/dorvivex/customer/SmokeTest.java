package com.dorvivex.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.dorvivex.customer.app.IntegralActivity;
import com.dorvivex.customer.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void integral() {
        Screens.signIn(1);
        IntegralActivity a = Screens.open(IntegralActivity.class, new Intent().putExtra("type", 0));
        TextView money = a.findViewById(R.id.tv_money);
        Screens.waitFor(() -> money.getText().length() > 0);
        assertEquals("30.0个", money.getText().toString());
    }
}
