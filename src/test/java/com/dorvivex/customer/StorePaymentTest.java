/*
 * Drives PayMoneyActivity2, the cash part of an in-store payment, opened with the extras that
 * PayMoneyActivity passes on. Each test chooses a payment, presses pay, and expects a toast or the
 * start of a result screen. The SDK classes' static paid switches decide the outcome and are reset
 * after every test. A WeChat answer arrives either through its entry screen or as a local
 * broadcast.
 */
package com.dorvivex.customer;

import static com.dorvivex.customer.Screens.answerFromWeChat;
import static com.dorvivex.customer.Screens.open;
import static com.dorvivex.customer.Screens.signIn;
import static com.dorvivex.customer.Screens.text;
import static com.dorvivex.customer.Screens.waitFor;
import static com.dorvivex.customer.Screens.waitForStart;
import static com.dorvivex.customer.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorvivex.customer.app.OffLinePayResultActivity;
import com.dorvivex.customer.app.OffPayResultActivity;
import com.dorvivex.customer.app.PayMoneyActivity2;
import com.dorvivex.customer.app.R;
import com.dorvivex.customer.application.CINAPP;
import com.dorvivex.customer.bean.OffLineOrder;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StorePaymentTest {

    /** The store payment as PayMoneyActivity opens it: 100 at 山城茶馆, paid all in cash. */
    private static PayMoneyActivity2 payAtTeaHouse() {
        signIn(1);
        // salesPrice 100 with xfb 0 leaves the whole amount to be paid in cash. Image 202 is a
        // shop image id of the kind PayMoneyActivity passes on.
        return open(PayMoneyActivity2.class, new Intent().putExtra("shopId", "2").putExtra("name", "山城茶馆")
                .putExtra("salesPrice", "100").putExtra("xfb", "0").putExtra("image", "202"));
    }

    private static void payWithWeChat(PayMoneyActivity2 pay) {
        pay.findViewById(R.id.ll_payWEIXIN).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        answerFromWeChat(pay);
    }

    @After
    public void unpaidAgain() {
        WXAPIFactory.setPaidForTest(false);
        PayTask.setPaidForTest(false);
    }

    @Test
    public void showsTheShopAndCountdownAndOpensTheResultOncePaidWithWeChat() {
        PayMoneyActivity2 pay = payAtTeaHouse();
        assertEquals("山城茶馆", text(pay, R.id.tv_name));
        assertEquals("¥100.00", text(pay, R.id.tv_money));
        assertEquals("00:30:00", text(pay, R.id.timerView));
        ImageView shopImage = pay.findViewById(R.id.img_main);
        // Waits until the image's drawable no longer comes from a resource id (-1), that is, until
        // a loaded image has replaced any resource drawable.
        waitFor(() -> shopImage.getDrawable() != null && shadowOf(shopImage.getDrawable()).getCreatedFromResId() == -1);
        // The countdown runs on the main looper's clock, so idling it for two seconds moves
        // 00:30:00 to 00:29:58.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:29:58", text(pay, R.id.timerView));
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请先选择支付方式！", Screens.lastToast());

        WXAPIFactory.setPaidForTest(true);
        payWithWeChat(pay);
        Intent result = waitForStart(pay);
        assertEquals(OffPayResultActivity.class.getName(), result.getComponent().getClassName());
        // salesPrice comes back as 100.0, reformatted from the "100" extra, with returnMoney 50.0.
        // CINAPP's payFrom records that the payment took the offline path.
        assertEquals("100.0", result.getStringExtra("salesPrice"));
        assertEquals("50.0", result.getStringExtra("returnMoney"));
        assertTrue(result.getStringExtra("orderCode").startsWith("F"));
        assertEquals("offline", CINAPP.getInstance().getPayFrom());
    }

    @Test
    public void weChatsFailureAndCancelAnswers() {
        PayMoneyActivity2 failed = payAtTeaHouse();
        // With the paid switch off, WeChat's answer counts as a failure and the pay button is
        // usable again.
        payWithWeChat(failed);
        waitForToast("支付失败");
        assertTrue(failed.findViewById(R.id.btn_pay).isEnabled());

        PayMoneyActivity2 cancelled = payAtTeaHouse();
        // The cancel is sent as the local broadcast the screen listens for, with resp.errCode -2.
        // Unlike a failure, it finishes the screen.
        LocalBroadcastManager.getInstance(cancelled).sendBroadcast(new Intent("BroadcastAction").putExtra("resp.errCode", -2));
        waitForToast("支付取消");
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void alipayUnpaidCancelsAndPaidOpensTheResult() {
        PayMoneyActivity2 unpaid = payAtTeaHouse();
        unpaid.findViewById(R.id.ll_payZHIFUBAO).performClick();
        unpaid.findViewById(R.id.btn_pay).performClick();
        // An unpaid Alipay result shows a cancel toast here, where GoodsPayPreActivity shows a
        // failure, and the button becomes enabled again.
        waitForToast("支付取消");
        assertTrue(unpaid.findViewById(R.id.btn_pay).isEnabled());

        PayTask.setPaidForTest(true);
        PayMoneyActivity2 paid = payAtTeaHouse();
        // The payment is chosen through btn_status3 rather than a row. With PayTask's switch on,
        // the result screen opens.
        paid.findViewById(R.id.btn_status3).performClick();
        paid.findViewById(R.id.btn_pay).performClick();
        Intent result = waitForStart(paid);
        assertEquals(OffPayResultActivity.class.getName(), result.getComponent().getClassName());
        // The regex keeps the digits of a path ending in /<digits>.jpg, so ".../202.jpg" becomes
        // "202". A value that does not match is compared unchanged.
        assertEquals("202", result.getStringExtra("image").replaceAll(".*/(\\d+)\\.jpg", "$1"));
    }

    @Test
    public void anOrderAlreadyDoneOpensItsResultOnResume() {
        signIn(1);
        // An order given in "offLineOrder" supplies the shown name from its offLineGoods instead
        // of separate extras.
        OffLineOrder done = new Gson().fromJson("{\"orderCode\":\"F900\",\"salesPrice\":30,\"count\":1,\"xfb\":0,"
                + "\"offLineGoods\":{\"name\":\"都匀毛尖\",\"image\":\"302\"}}", OffLineOrder.class);
        ActivityController<PayMoneyActivity2> controller = Robolectric.buildActivity(PayMoneyActivity2.class,
                new Intent().putExtra("offLineOrder", done)).setup();
        PayMoneyActivity2 pay = controller.get();
        assertEquals("都匀毛尖", text(pay, R.id.tv_name));
        pay.findViewById(R.id.ll_payWEIXIN).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        waitForToast("支付失败：订单已支付");
        // On resume the screen opens the offline result screen, passing the order in "orderbean"
        // with isComment 1, a field the JSON did not set.
        controller.pause().resume();
        Intent result = waitForStart(pay);
        assertEquals(OffLinePayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, ((OffLineOrder) result.getSerializableExtra("orderbean")).getIsComment());
    }
}
