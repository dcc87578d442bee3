/*
 * Checks the order detail screen for an order made by OrderPaymentTest.newOrder. The receiver's
 * name with phone and the address appear in separate fields, and the list holds one row per good.
 * Destroying the detail screen also makes a separately opened confirmation screen finish.
 */
package com.dorvivex.customer;

import static com.dorvivex.customer.Screens.open;
import static com.dorvivex.customer.Screens.text;
import static com.dorvivex.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivex.customer.app.GoodsOrderDetailActivity;
import com.dorvivex.customer.app.GoodsOrderPreActivity;
import com.dorvivex.customer.app.R;
import com.dorvivex.customer.bean.LineTotalOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Test
    public void showsTheSplitAddressAndTheOrderLinesAndLeavingItClosesTheConfirmation() {
        LineTotalOrder order = OrderPaymentTest.newOrder();
        // This confirmation is opened only so that its finishing can be checked once the detail
        // screen is destroyed.
        GoodsOrderPreActivity pre = open(GoodsOrderPreActivity.class, new Intent().putExtra("params", Screens.oneTeaCake()));
        ActivityController<GoodsOrderDetailActivity> controller = Robolectric.buildActivity(GoodsOrderDetailActivity.class,
                new Intent().putExtra("orderbean", order)).setup();
        GoodsOrderDetailActivity detail = controller.get();
        assertEquals("张三 13800000001", text(detail, R.id.tv_add_username));
        assertEquals("贵州省贵阳市云岩区 中华北路1号", text(detail, R.id.tv_add_address));

        ListView lines = detail.findViewById(R.id.lv_goods_order);
        // The rows arrive with the server's answer, so the adapter is awaited before counting. The
        // three rows match the three goods of Screens.twoShops.
        waitFor(() -> lines.getAdapter() != null);
        assertEquals(3, lines.getAdapter().getCount());
        // ListView creates child views only when it is laid out. Measuring with 0 (unspecified)
        // and then laying out at 480×800 makes getChildAt(0) non-null.
        lines.measure(0, 0);
        lines.layout(0, 0, 480, 800);
        assertEquals("辣子鸡", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥50.0 x2", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_info)).getText().toString());

        controller.pause().stop().destroy();
        waitFor(pre::isFinishing);
        assertTrue(pre.isFinishing());
    }
}
