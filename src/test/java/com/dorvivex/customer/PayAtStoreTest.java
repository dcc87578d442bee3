/*
 * Covers the in-store payment screen PayMoneyActivity. It loads the shop and the signed-in user's
 * offline points, and deducts points up to the shop's share of the typed amount. The rest goes on
 * to PayMoneyActivity2, or straight to the result screen when points cover everything. A
 * signed-out user is sent to LoginActivity, and signing in there stores the user on CINAPP.
 */
package com.dorvivex.customer;

import static com.dorvivex.customer.Screens.open;
import static com.dorvivex.customer.Screens.signIn;
import static com.dorvivex.customer.Screens.text;
import static com.dorvivex.customer.Screens.waitFor;
import static com.dorvivex.customer.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorvivex.customer.app.LoginActivity;
import com.dorvivex.customer.app.OffPayResultActivity;
import com.dorvivex.customer.app.PayMoneyActivity;
import com.dorvivex.customer.app.PayMoneyActivity2;
import com.dorvivex.customer.app.R;
import com.dorvivex.customer.application.CINAPP;
import com.dorvivex.customer.json.UserInfoResult;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PayAtStoreTest {

    /** The store screen for the shop, once the shop and the user's points came in, with the amount typed. */
    private static PayMoneyActivity store(int userId, String shopId, String amount) {
        signIn(userId);
        // Name and image are passed empty; later assertions show that both are taken from the
        // shop's answer instead.
        PayMoneyActivity pay = open(PayMoneyActivity.class, new Intent().putExtra("shopId", shopId)
                .putExtra("name", "").putExtra("image", "").putExtra("returnscale", 0.9));
        // Both answers are awaited: the shop name fills tv_pay_shop, and a non-null errorCode
        // shows that the points answer has arrived.
        waitFor(() -> text(pay, R.id.tv_pay_shop).length() > 0 && userInfo(pay).getErrorCode() != null);
        ((EditText) pay.findViewById(R.id.ed_money)).setText(amount);
        return pay;
    }

    /** The user's points as the screen keeps them; nothing shows them before an amount is typed. */
    private static UserInfoResult userInfo(PayMoneyActivity pay) {
        try {
            // Any reflective failure becomes an AssertionError, since a checked exception could
            // not leave the lambdas that call this method.
            Field field = PayMoneyActivity.class.getDeclaredField("userInfoResult");
            field.setAccessible(true);
            return (UserInfoResult) field.get(pay);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pointsCoverTheShopsShareAndTheRestIsPaidOnTheNextScreen() {
        PayMoneyActivity pay = store(1, "1", "100");
        assertEquals("黔味小吃", text(pay, R.id.tv_pay_shop));
        assertEquals("线下积分可抵扣20%的消费额，全现金消费返20%等值线上积分", text(pay, R.id.tv_return_proportion));
        assertEquals("¥100", text(pay, R.id.tv_moneys));
        // Shop 1's share is 20%, so typing 100 gives 100 × 20% = 20.0 in points.
        assertEquals("可用线下积分抵扣20.0元", text(pay, R.id.tv_reduce));

        // Tapping the whole row ticks btn_status, and the amount due drops to 100 − 20 = 80.0.
        pay.findViewById(R.id.rl_reduce).performClick();
        assertTrue(((CheckBox) pay.findViewById(R.id.btn_status)).isChecked());
        assertEquals("¥80.0", text(pay, R.id.tv_moneys));
        assertEquals("¥80.0 确认买单", text(pay, R.id.btn_pay));
        pay.findViewById(R.id.btn_pay).performClick();
        Intent next = waitForStart(pay);
        assertEquals(PayMoneyActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shopId"));
        assertEquals("黔味小吃", next.getStringExtra("name"));
        // salesPrice carries the amount as typed, not the 80.0 left after points. xfb carries the
        // points used, and image comes from the shop's answer.
        assertEquals("100", next.getStringExtra("salesPrice"));
        assertEquals("20.0", next.getStringExtra("xfb"));
        assertEquals("201", next.getStringExtra("image"));
    }

    @Test
    public void fewerPointsThanTheShopsShareAreAllUsedAndUntickingDropsThem() {
        PayMoneyActivity pay = store(1, "2", "100");
        pay.findViewById(R.id.btn_status).performClick();
        // At shop 2 the deduction is 40.0, so 100 − 40 = 60.0 is due.
        assertEquals("可用线下积分抵扣40.0元", text(pay, R.id.tv_reduce));
        assertEquals("¥60.0", text(pay, R.id.tv_moneys));
        pay.findViewById(R.id.btn_status).performClick();
        assertFalse(((CheckBox) pay.findViewById(R.id.btn_status)).isChecked());
        // Unticking restores the amount as typed, without the decimal that the reduced amounts
        // carry.
        assertEquals("¥100", text(pay, R.id.tv_moneys));
    }

    @Test
    public void noPointsAndLessThanOneYuanAreRefused() {
        PayMoneyActivity pay = store(2, "1", "0.5");
        pay.findViewById(R.id.rl_reduce).performClick();
        // The tap is refused with a toast and the checkbox is disabled.
        assertEquals("您的线下积分不足,无法使用线下积分抵扣", Screens.lastToast());
        assertFalse(pay.findViewById(R.id.btn_status).isEnabled());
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("您的支付金额不得少于1元", Screens.lastToast());
        ((EditText) pay.findViewById(R.id.ed_money)).setText(".");
        // A lone dot typed into the amount becomes "0.".
        assertEquals("0.", text(pay, R.id.ed_money));
    }

    @Test
    public void anUnknownUserIsOfferedNoPoints() {
        signIn(99);
        ActivityController<PayMoneyActivity> controller = Robolectric.buildActivity(PayMoneyActivity.class,
                new Intent().putExtra("shopId", "1"));
        UserInfoResult none = userInfo(controller.get());
        PayMoneyActivity pay = controller.setup().get();
        // Waiting until the field no longer holds that first object shows that the answer for user
        // 99 has been stored.
        waitFor(() -> userInfo(pay) != none);
        ((EditText) pay.findViewById(R.id.ed_money)).setText("50");
        assertEquals("可用线下积分抵扣0.0元", text(pay, R.id.tv_reduce));
        pay.findViewById(R.id.rl_reduce).performClick();
        assertEquals("您的线下积分不足,无法使用线下积分抵扣", Screens.lastToast());
    }

    @Test
    public void changingTheAmountAfterTickingRecountsThePoints() {
        PayMoneyActivity part = store(1, "1", "100");
        part.findViewById(R.id.rl_reduce).performClick();
        ((EditText) part.findViewById(R.id.ed_money)).setText("50");
        part.findViewById(R.id.btn_pay).performClick();
        assertEquals("10.0", waitForStart(part).getStringExtra("xfb"));

        PayMoneyActivity all = store(3, "5", "30");
        all.findViewById(R.id.btn_status).performClick();
        ((EditText) all.findViewById(R.id.ed_money)).setText("20");
        all.findViewById(R.id.btn_pay).performClick();
        assertEquals(OffPayResultActivity.class.getName(), waitForStart(all).getComponent().getClassName());
    }

    @Test
    public void anAmountPaidAllWithPointsMakesTheOrderAndShowsTheResult() {
        PayMoneyActivity pay = store(3, "5", "30");
        pay.findViewById(R.id.btn_status).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_money_none).getVisibility());
        pay.findViewById(R.id.btn_pay).performClick();
        Intent result = waitForStart(pay);
        assertEquals(OffPayResultActivity.class.getName(), result.getComponent().getClassName());
        // An amount paid wholly with points gets its order right away, with zero sales price and
        // return, and an order code starting with F like other store orders.
        assertEquals("0.0", result.getStringExtra("salesPrice"));
        assertEquals("0.0", result.getStringExtra("returnMoney"));
        assertTrue(result.getStringExtra("orderCode").startsWith("F"));
        assertEquals("积分兑换店", result.getStringExtra("name"));
    }

    @Test
    public void nobodySignedInIsSentToSignInWhichKeepsTheUser() {
        signIn(0);
        PayMoneyActivity pay = open(PayMoneyActivity.class, new Intent().putExtra("shopId", "1"));
        Intent signInScreen = waitForStart(pay);
        assertEquals(LoginActivity.class.getName(), signInScreen.getComponent().getClassName());

        // The login screen is built from the very intent PayMoneyActivity started, so it receives
        // whatever extras were put there.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signInScreen).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        Screens.waitForToast("手机号或密码错误");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password keeps the screen open with a toast. The right one finishes it after the
        // user's id and nickname are stored on CINAPP.
        waitFor(login::isFinishing);
        assertEquals(1, CINAPP.getInstance().getUserId());
        assertEquals("小明", CINAPP.getInstance().getNickName());
    }
}
