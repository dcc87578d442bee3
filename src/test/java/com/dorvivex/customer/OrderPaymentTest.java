/*
 * Drives the online payment screen, GoodsPayPreActivity, with orders made by the confirmation
 * screen and answers from WeChat and Alipay. Whether an answer counts as paid is set by static
 * switches on the SDK classes. Each test picks a payment row, presses pay, and waits for either a
 * failure toast or the start of a result screen. The switches are shared between tests, so
 * unpaidAgain resets them after each one.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorvivex.customer.app.GoodsOrderPreActivity;
import com.dorvivex.customer.app.GoodsPayPreActivity;
import com.dorvivex.customer.app.LinePayResultActivity;
import com.dorvivex.customer.app.OffLinePayResultActivity;
import com.dorvivex.customer.app.R;
import com.dorvivex.customer.bean.LineTotalOrder;
import com.dorvivex.customer.bean.OffLineOrder;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderPaymentTest {

    /** An unpaid online order, generated from the order confirmation as the app does. */
    static LineTotalOrder newOrder() {
        signIn(1);
        GoodsOrderPreActivity pre = open(GoodsOrderPreActivity.class,
                new Intent().putExtra("params", Screens.twoShops()).putExtra("goodsId", 11L));
        // The receiver's name is filled only once the confirmation's answer arrives, so waiting
        // for it makes the click act on the loaded confirmation.
        waitFor(() -> text(pre, R.id.tv_add_username).length() > 0);
        pre.findViewById(R.id.btn_Pay).performClick();
        // The confirmation hands the new order to the next screen in the "orderbean" extra. pay()
        // and OrderDetailTest both reuse that serialized order.
        return (LineTotalOrder) waitForStart(pre).getSerializableExtra("orderbean");
    }

    private static GoodsPayPreActivity pay(LineTotalOrder order) {
        return open(GoodsPayPreActivity.class, new Intent().putExtra("orderbean", order));
    }

    /**
     * WXAPIFactory and PayTask keep their paid switch in static state, so a test that turns it on
     * would otherwise make every later test pay.
     */
    @After
    public void unpaidAgain() {
        WXAPIFactory.setPaidForTest(false);
        PayTask.setPaidForTest(false);
    }

    @Test
    public void showsTheOrderAndOpensTheResultOncePaidWithWeChat() {
        LineTotalOrder order = newOrder();
        GoodsPayPreActivity pay = pay(order);
        // The fixture's goods come to 50×2 + 20 + 100 = 220, so the expected ¥238.0 also carries
        // 18 beyond the goods' prices.
        assertEquals("¥238.0", text(pay, R.id.tv_money));
        assertEquals(order.getOrderCode(), text(pay, R.id.tv_order_code));
        // With no payment row chosen yet, pressing pay only shows a toast.
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("请先选择支付方式！", Screens.lastToast());

        WXAPIFactory.setPaidForTest(true);
        pay.findViewById(R.id.ll_payWEIXIN).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // The WeChat SDK answers by starting its entry screen. answerFromWeChat builds that screen
        // from the started intent so the answer reaches this one.
        answerFromWeChat(pay);
        Intent result = waitForStart(pay);
        assertEquals(LinePayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(order.getOrderCode(), ((LineTotalOrder) result.getSerializableExtra("orderbean")).getOrderCode());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void anUnpaidWeChatAnswerShowsTheFailure() {
        GoodsPayPreActivity pay = pay(newOrder());
        pay.findViewById(R.id.ll_payWEIXIN).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        answerFromWeChat(pay);
        // With the paid switch off, the answer counts as unpaid: a failure toast appears, the
        // screen stays open and the pay button is usable again.
        waitForToast("支付失败");
        assertTrue(!pay.isFinishing());
        assertTrue(pay.findViewById(R.id.btn_pay).isEnabled());
    }

    @Test
    public void alipayUnpaidShowsTheFailureAndPaidOpensTheResult() {
        GoodsPayPreActivity unpaid = pay(newOrder());
        unpaid.findViewById(R.id.ll_payZHIFUBAO).performClick();
        unpaid.findViewById(R.id.btn_pay).performClick();
        waitForToast("支付失败");
        assertTrue(unpaid.findViewById(R.id.btn_pay).isEnabled());

        PayTask.setPaidForTest(true);
        GoodsPayPreActivity paid = pay(newOrder());
        paid.findViewById(R.id.ll_payZHIFUBAO).performClick();
        paid.findViewById(R.id.btn_pay).performClick();
        assertEquals(LinePayResultActivity.class.getName(), waitForStart(paid).getComponent().getClassName());
    }

    @Test
    public void aPaidOrderIsRefusedASignAndAnOfflineOrderGetsItsOwnResultScreen() {
        signIn(1);
        // An offline order is built from JSON with only a code and an amount. The screen reads it
        // from the "offLineOrder" extra instead of "orderbean".
        OffLineOrder paidOrder = new Gson().fromJson("{\"orderCode\":\"F900\",\"payMoney\":30}", OffLineOrder.class);
        GoodsPayPreActivity pay = open(GoodsPayPreActivity.class, new Intent().putExtra("offLineOrder", paidOrder));
        assertEquals("¥30.0", text(pay, R.id.tv_money));
        pay.findViewById(R.id.ll_payZHIFUBAO).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // Paying an order that is already paid is refused with its own failure text, and the
        // button stays enabled.
        waitForToast("支付失败：订单已支付");
        assertTrue(pay.findViewById(R.id.btn_pay).isEnabled());

        // The screen listens on the default EventBus. Posting the string "inline" makes it open
        // the offline result screen, passing the order in "orderbean".
        EventBus.getDefault().post("inline");
        Intent result = waitForStart(pay);
        assertEquals(OffLinePayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("F900", ((OffLineOrder) result.getSerializableExtra("orderbean")).getOrderCode());
    }

    @Test
    public void anAmountWithCentsIsShownToTheCent() {
        signIn(1);
        OffLineOrder order = new Gson().fromJson("{\"orderCode\":\"F901\",\"payMoney\":12.34}", OffLineOrder.class);
        // Together with ¥30.0 above, this shows that amounts keep at least one decimal and are not
        // cut down to one.
        assertEquals("¥12.34", text(open(GoodsPayPreActivity.class, new Intent().putExtra("offLineOrder", order)), R.id.tv_money));
    }

    @Test
    public void aClosedScreenNoLongerHearsPayments() {
        // setup() followed by destroy() runs the whole lifecycle. The screen must unregister from
        // the default EventBus on destroy, or later posts would still reach it.
        GoodsPayPreActivity closed = Robolectric.buildActivity(GoodsPayPreActivity.class,
                new Intent().putExtra("orderbean", new LineTotalOrder())).setup().destroy().get();
        assertFalse(EventBus.getDefault().isRegistered(closed));
    }
}
