/*
 * Drives the wallet list screen under Robolectric for a signed-in user. The first test checks two
 * things: scrolling to the end appends pages until none remain, and a pull down replaces the list
 * with its first page again. The second test checks that an unknown user id gets the same error
 * toast on opening and on every pull.
 */
package com.dorvivex.customer;

import static com.dorvivex.customer.Screens.open;
import static com.dorvivex.customer.Screens.signIn;
import static com.dorvivex.customer.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorvivex.customer.app.MyWalletListActivity;
import com.dorvivex.customer.app.R;
import com.dorvivex.customer.json.MyWalletList;
import com.dorvivex.customer.widget.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Test
    public void loadsPageByPageUntilTheLastAndAPullReloadsTheFirst() {
        signIn(1);
        MyWalletListActivity wallet = open(MyWalletListActivity.class, new Intent());
        LoadMoreListView list = wallet.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        Screens.settle(500); // the screen asks for the first page twice: both answers in
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("线上消费返积分", ((MyWalletList.DetailData) list.getAdapter().getItem(0)).getRemark());

        Screens.scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 6);
        Screens.scrollToEnd(list);
        // The count steps from 3 to 6 to 7, so the third page holds a single row; the scroll after
        // it must add nothing, which the settle and the count of seven confirm.
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("推荐奖励", ((MyWalletList.DetailData) list.getAdapter().getItem(6)).getRemark());
        Screens.scrollToEnd(list);
        Screens.settle(300);
        assertEquals(7, list.getAdapter().getCount());

        // A pull down reloads from the first page, so the appended rows are dropped and the count
        // falls back to three.
        Screens.pullDown(wallet.findViewById(R.id.swipe_refresh_layout), 600);
        waitFor(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void anUnknownUserGetsTheServersMessageOnEveryPull() {
        signIn(99);
        MyWalletListActivity wallet = open(MyWalletListActivity.class, new Intent());
        Screens.waitForToast("用户不存在");
        Screens.settle(500);
        Screens.pullForToast(wallet.findViewById(R.id.swipe_refresh_layout));
        Screens.pullForToast(wallet.findViewById(R.id.swipe_refresh_layout));
    }
}
