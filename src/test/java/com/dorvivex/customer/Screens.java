package com.dorvivex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivex.customer.app.wxapi.WXPayEntryActivity;
import com.dorvivex.customer.application.CINAPP;
import com.dorvivex.customer.bean.CartBean;
import com.dorvivex.customer.bean.GoodsBean;
import com.dorvivex.customer.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Opens screens as the app does and lets the main looper run until the stand-in server's answer came. */
public final class Screens {
    private Screens() {
    }

    public static void signIn(int userId) {
        CINAPP.getInstance().setUserId(userId);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent.setClass(CINAPP.getInstance(), screen));
        return controller.setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the activity has started another screen, and returns its intent. */
    public static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

    /** Hands WeChat's answer, which its SDK sends by starting the entry screen, to that screen. */
    public static void answerFromWeChat(Activity pay) {
        Intent answer = waitForStart(pay);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(lastToast()));
    }

    /** Two shops' goods: 黔味小吃 (辣子鸡 50 x2, 丝娃娃 20 x1, postage 8 and 5) and 山城茶馆 (都匀毛尖 100 x1, postage 10). */
    public static ArrayList<CartBean> twoShops() {
        ArrayList<CartBean> cart = new ArrayList<>();
        cart.add(new CartBean("黔味小吃", Arrays.asList(
                new GoodsBean(11, "辣子鸡", 1, 501, 2, 8f, new GoodsBean.OptionBean(111, 50, 10)),
                new GoodsBean(12, "丝娃娃", 1, 502, 1, 5f, new GoodsBean.OptionBean(121, 20, 4)))));
        cart.add(new CartBean("山城茶馆", Arrays.asList(
                new GoodsBean(21, "都匀毛尖", 2, 503, 1, 10f, new GoodsBean.OptionBean(211, 100, 30)))));
        return cart;
    }

    /** One 茶饼 (15, all of it payable with line points, no postage). */
    public static ArrayList<CartBean> oneTeaCake() {
        ArrayList<CartBean> cart = new ArrayList<>();
        cart.add(new CartBean("山城茶馆", Arrays.asList(
                new GoodsBean(22, "茶饼", 2, 504, 1, 0f, new GoodsBean.OptionBean(221, 15, 15)))));
        return cart;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the main looper run for the given time, so that answers still under way come in. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A scroll that stops at the list's last row. */
    public static void scrollToEnd(LoadMoreListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A finger pulling down the given distance from the top of the view. */
    public static void pullDown(View view, float distance) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + distance / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }

    /** Pulls the list's refresh layout down and waits for the toast that the answer shows. */
    public static void pullForToast(View refreshLayout) {
        int shown = ShadowToast.shownToastCount();
        pullDown(refreshLayout, 600);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
    }

    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
