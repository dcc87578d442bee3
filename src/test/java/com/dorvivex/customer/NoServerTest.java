/*
 * Opens screens while no server is reachable and checks that each handles the failed requests
 * without closing. Loading screens must show the network-error toast, and favourites must show it
 * again on each pull. Order and payment screens must survive a failed WeChat pay request, keep
 * their pay buttons enabled and still run their local checks.
 */
package com.dorvivex.customer;

import static com.dorvivex.customer.Screens.open;
import static com.dorvivex.customer.Screens.signIn;
import static com.dorvivex.customer.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorvivex.customer.app.GoodsOrderDetailActivity;
import com.dorvivex.customer.app.GoodsOrderPreActivity;
import com.dorvivex.customer.app.GoodsPayPreActivity;
import com.dorvivex.customer.app.IntegralActivity;
import com.dorvivex.customer.app.MyCollectingActivity;
import com.dorvivex.customer.app.MyWalletListActivity;
import com.dorvivex.customer.app.NewMessageActivity;
import com.dorvivex.customer.app.PayMoneyActivity;
import com.dorvivex.customer.app.PayMoneyActivity2;
import com.dorvivex.customer.app.R;
import com.dorvivex.customer.bean.LineTotalOrder;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every screen opened with no server reachable: it shows its own network-error handling and stays
 * open. Surefire runs this one alone, in a JVM where no server name resolves (see the pom).
 */
@RunWith(RobolectricTestRunner.class)
public class NoServerTest {
    @Test
    public void screensWithErrorToastsShowTheNetworkError() {
        signIn(1);
        // All five screens are opened first. The loop then expects one error toast per screen, not
        // tied to a particular screen.
        Activity[] screens = {
            open(IntegralActivity.class, new Intent()),
            open(MyWalletListActivity.class, new Intent()),
            open(NewMessageActivity.class, new Intent()),
            open(MyCollectingActivity.class, new Intent().putExtra("type", 1)),
            open(MyCollectingActivity.class, new Intent().putExtra("type", 2)),
        };
        for (Activity screen : screens) {
            waitForToast("网络异常异常");
            Screens.settle(200);
            // The error must not close the screen.
            assertFalse(screen.isFinishing());
        }
        // screens[4] is the goods favourites; each pull is expected to show the network error
        // again.
        Screens.pullForToast(screens[4].findViewById(R.id.swipe_refresh_layout));
        Screens.pullForToast(screens[4].findViewById(R.id.swipe_refresh_layout));
    }

    @Test
    public void theOtherScreensStayOpenAndUsable() {
        signIn(1);
        // addressInfo packs name, phone and address as name$phone$region@street, the same layout
        // the confirmation screen builds.
        LineTotalOrder order = new Gson().fromJson("{\"orderCode\":\"L1\",\"payMoney\":5,\"addressInfo\":\"张三$1$a@b\"}",
                LineTotalOrder.class);
        Activity[] screens = {
            open(GoodsOrderPreActivity.class, new Intent().putExtra("params", Screens.twoShops())),
            open(GoodsPayPreActivity.class, new Intent().putExtra("orderbean", order)),
            open(GoodsOrderDetailActivity.class, new Intent().putExtra("orderbean", order)),
            open(PayMoneyActivity.class, new Intent().putExtra("shopId", "1")),
            open(PayMoneyActivity2.class, new Intent().putExtra("shopId", "1").putExtra("name", "n")
                    .putExtra("salesPrice", "10").putExtra("xfb", "0").putExtra("image", "201")),
        };
        // Indexes 1 and 4 are the two pay screens. Each picks WeChat pay and presses pay, and the
        // request fails with no server.
        for (Activity pay : new Activity[] {screens[1], screens[4]}) {
            pay.findViewById(R.id.ll_payWEIXIN).performClick();
            pay.findViewById(R.id.btn_pay).performClick();
        }
        // Gives the failed pay requests time to come back before the screens are checked.
        Screens.settle(1500);
        for (Activity screen : screens) {
            assertFalse(screen.isFinishing());
        }
        ((EditText) screens[3].findViewById(R.id.ed_money)).setText("100");
        // With 100 entered, tapping the deduction row is refused on the device with the
        // insufficient offline-points toast.
        screens[3].findViewById(R.id.rl_reduce).performClick();
        assertEquals("您的线下积分不足,无法使用线下积分抵扣", Screens.lastToast());
        // Pay buttons stay enabled after the failed request, so the user can try again.
        assertTrue(screens[1].findViewById(R.id.btn_pay).isEnabled());
        assertTrue(screens[4].findViewById(R.id.btn_pay).isEnabled());
    }
}
