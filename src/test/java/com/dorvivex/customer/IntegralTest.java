/*
 * Robolectric tests of the points balance screen. The type extra picks the kind of points and its
 * texts. The screen shows the user's balance, name and avatar, and it stores the name and avatar
 * id in CINAPP. Its two buttons open the transfer and detail screens for the same type, and
 * destroying the screen lets its Volley network threads end.
 */
package com.dorvivex.customer;

import static com.dorvivex.customer.Screens.open;
import static com.dorvivex.customer.Screens.signIn;
import static com.dorvivex.customer.Screens.text;
import static com.dorvivex.customer.Screens.waitFor;
import static com.dorvivex.customer.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.android.volley.NetworkDispatcher;
import com.dorvivex.customer.app.IntegralActivity;
import com.dorvivex.customer.app.IntegralDetailActivity;
import com.dorvivex.customer.app.IntegralTransferActivity;
import com.dorvivex.customer.app.R;
import com.dorvivex.customer.application.CINAPP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

    /**
     * Opens the screen and holds until the balance text is filled, since the balance is loaded
     * after the screen opens.
     */
    private static IntegralActivity balance(Intent intent) {
        IntegralActivity screen = open(IntegralActivity.class, intent);
        waitFor(() -> text(screen, R.id.tv_money).length() > 0);
        return screen;
    }

    @Test
    public void showsTheBalanceOfItsKindAndOpensTransferAndDetailForIt() {
        signIn(1);
        IntegralActivity screen = balance(new Intent().putExtra("type", 2));
        assertEquals("线下积分", text(screen, R.id.tv_title));
        assertEquals("转赠线下积分", text(screen, R.id.btn_comment));
        assertEquals("线下积分在线上商城消费所得，可在线下商家支付抵扣等额现金。", text(screen, R.id.tv_description));
        // User 1 holds 40 points of type 2; the amount shows with one decimal and a suffix.
        assertEquals("40.0个", text(screen, R.id.tv_money));
        assertEquals("小明", text(screen, R.id.tv_nick_name));
        // Besides filling the views, loading the balance stores the user's nickname and avatar id
        // in the app-wide CINAPP state.
        assertEquals("小明", CINAPP.getInstance().getNickName());
        assertEquals("101", CINAPP.getInstance().getHeadImg());
        ImageView avatar = screen.findViewById(R.id.img_header);
        // the avatar comes from the image server, in place of the default one shown while it loads
        waitFor(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.wdltx);

        screen.findViewById(R.id.btn_comment).performClick();
        Intent transfer = waitForStart(screen);
        assertEquals(IntegralTransferActivity.class.getName(), transfer.getComponent().getClassName());
        // The transfer screen gets the same int type that the balance screen was opened with.
        assertEquals(2, transfer.getIntExtra("type", -1));
        // Runs whatever the first click left queued on the main thread before the second click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_right).performClick();
        Intent detail = waitForStart(screen);
        assertEquals(IntegralDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("type", -1));
    }

    @Test
    public void theOtherKindsAndTheDefault() {
        signIn(1);
        // For user 1, type 0 shows 30.0. With no type extra the screen falls back to the kind
        // showing 50.0, with its own title and description.
        IntegralActivity recommend = balance(new Intent().putExtra("type", 0));
        assertEquals("推荐积分", text(recommend, R.id.tv_title));
        assertEquals("转赠推荐积分", text(recommend, R.id.btn_comment));
        assertEquals("30.0个", text(recommend, R.id.tv_money));
        IntegralActivity byDefault = balance(new Intent());
        assertEquals("线上积分", text(byDefault, R.id.tv_title));
        assertEquals("转赠线上积分", text(byDefault, R.id.btn_comment));
        assertEquals("线上积分在线下商家消费所得，可在线上商城支付抵扣等额现金。", text(byDefault, R.id.tv_description));
        assertEquals("50.0个", text(byDefault, R.id.tv_money));
    }

    @Test
    public void aUserWithoutAnAvatarGetsTheDefaultOne() {
        // User 2 has no avatar: the stored head image is an empty string, the default image stays,
        // and the type-1 balance is zero.
        signIn(2);
        IntegralActivity screen = balance(new Intent().putExtra("type", 1));
        assertEquals("0.0个", text(screen, R.id.tv_money));
        assertEquals(R.mipmap.wdltx, shadowOf(((ImageView) screen.findViewById(R.id.img_header)).getDrawable()).getCreatedFromResId());
        assertEquals("", CINAPP.getInstance().getHeadImg());
    }

    @Test
    public void aClosedScreenStopsItsNetworkThreads() {
        // Comparing with the count taken before, rather than with zero, allows for dispatcher
        // threads left by other screens in the same JVM.
        long before = networkThreads();
        signIn(1);
        ActivityController<IntegralActivity> screen = Robolectric.buildActivity(IntegralActivity.class, new Intent()).setup();
        waitFor(() -> text(screen.get(), R.id.tv_money).length() > 0);
        // The thread count is expected to fall back once the screen has gone through pause, stop
        // and destroy.
        screen.pause().stop().destroy();
        waitFor(() -> networkThreads() == before);
    }

    private static long networkThreads() {
        // Volley's dispatchers are Thread subclasses, so they are found by type among all live
        // threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
