/*
 * Robolectric tests of the favourites screen, opened with type 1 for shops and type 2 for goods.
 * Pages arrive as the list is scrolled to its end, a pull reloads the first page, and a tap opens
 * the detail screen with the row's id. An unknown user gets the server's error message when the
 * screen opens and on each pull.
 */
package com.dorvivex.customer;

import static com.dorvivex.customer.Screens.open;
import static com.dorvivex.customer.Screens.signIn;
import static com.dorvivex.customer.Screens.waitFor;
import static com.dorvivex.customer.Screens.waitForStart;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorvivex.customer.app.MyCollectingActivity;
import com.dorvivex.customer.app.R;
import com.dorvivex.customer.app.ShopsDetailsActivity;
import com.dorvivex.customer.app.StoreDetailsActivity;
import com.dorvivex.customer.bean.LineGoods;
import com.dorvivex.customer.bean.OffLineShop;
import com.dorvivex.customer.widget.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Test
    public void shopsComeInPagesAndATapOpensTheShop() {
        signIn(1);
        MyCollectingActivity host = open(MyCollectingActivity.class, new Intent().putExtra("type", 1));
        LoadMoreListView list = host.findViewById(R.id.list);
        // User 1's first page of shops holds three rows. Scrolling to the end brings a fourth, and
        // a second scroll adds none because that page was the last.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("黔味小吃", ((OffLineShop) list.getAdapter().getItem(0)).getName());
        Screens.scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 4);
        Screens.scrollToEnd(list);
        // The pause gives any late load time to arrive before the count is checked.
        Screens.settle(300);
        assertEquals(4, list.getAdapter().getCount());

        Screens.pullDown(host.findViewById(R.id.swipe_refresh_layout), 600);
        // Back to three, not seven: a pull replaces the rows with the first page instead of
        // appending it.
        waitFor(() -> list.getAdapter().getCount() == 3);

        list.performItemClick(null, 1, 1);
        Intent shop = waitForStart(host);
        assertEquals(ShopsDetailsActivity.class.getName(), shop.getComponent().getClassName());
        // Position 1 is the second shop, and its id travels as a String extra.
        assertEquals("2", shop.getStringExtra("shopId"));
    }

    @Test
    public void goodsFitOnOnePageAndATapOpensTheGoods() {
        signIn(1);
        MyCollectingActivity host = open(MyCollectingActivity.class, new Intent().putExtra("type", 2));
        LoadMoreListView list = host.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("都匀毛尖", ((LineGoods) list.getAdapter().getItem(1)).getName());
        Screens.scrollToEnd(list);
        Screens.settle(300);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        Intent goods = waitForStart(host);
        assertEquals(StoreDetailsActivity.class.getName(), goods.getComponent().getClassName());
        // The goods id travels as a long extra; 0 is what a missing extra would give.
        assertEquals(21L, goods.getLongExtra("id", 0));
    }

    @Test
    public void anUnknownUserGetsTheServersMessageOnEveryPull() {
        signIn(99);
        MyCollectingActivity host = open(MyCollectingActivity.class, new Intent().putExtra("type", 2));
        Screens.waitForToast("用户不存在");
        Screens.settle(500);
        // Two pulls in a row each expect the toast again, so the error is reported every time, not
        // only once.
        Screens.pullForToast(host.findViewById(R.id.swipe_refresh_layout));
        Screens.pullForToast(host.findViewById(R.id.swipe_refresh_layout));
    }
}
