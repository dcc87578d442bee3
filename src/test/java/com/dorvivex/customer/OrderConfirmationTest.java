/*
 * Robolectric tests of the order confirmation screen for carts built by test helpers. They cover
 * the shop rows and totals, the default address or the prompts when there is none, and how ticking
 * recommend and online points changes the offers and the price. They also cover what pressing pay
 * opens: the pay screen with the generated order, or the result screen when points cover
 * everything. A posted payment-result event closes the screen.
 */
package com.dorvivex.customer;

import static com.dorvivex.customer.Screens.open;
import static com.dorvivex.customer.Screens.signIn;
import static com.dorvivex.customer.Screens.text;
import static com.dorvivex.customer.Screens.waitFor;
import static com.dorvivex.customer.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvivex.customer.app.GoodsOrderPreActivity;
import com.dorvivex.customer.app.GoodsPayPreActivity;
import com.dorvivex.customer.app.LinePayResultActivity;
import com.dorvivex.customer.app.LocationCityActivity;
import com.dorvivex.customer.app.R;
import com.dorvivex.customer.bean.LineTotalOrder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmationTest {

    /**
     * Signs in and opens the screen with the cart and goods id 11. It holds until the
     * recommend-points offer has text and either the address name or the no-address prompt does
     * too, so both answers have arrived.
     */
    private static GoodsOrderPreActivity confirm(int userId, ArrayList<?> cart) {
        signIn(userId);
        GoodsOrderPreActivity pre = open(GoodsOrderPreActivity.class,
                new Intent().putExtra("params", cart).putExtra("goodsId", 11L));
        waitFor(() -> text(pre, R.id.tv_goodstjb).length() > 0
                && text(pre, R.id.tv_add_username).length() + text(pre, R.id.tv_address_none).length() > 0);
        return pre;
    }

    @Test
    public void listsTotalsAndGeneratesTheOrderForTheDefaultAddress() {
        GoodsOrderPreActivity pre = confirm(1, Screens.twoShops());
        // The two-shop cart gives one row per shop, and its four items cost 238.00 in all.
        assertEquals(2, ((ListView) pre.findViewById(R.id.lv_goods_order)).getAdapter().getCount());
        assertEquals("共计4件商品", text(pre, R.id.tv_goodscount2));
        assertEquals("¥238.00", text(pre, R.id.tv_goodsprice2));
        assertEquals("张三", text(pre, R.id.tv_add_username));
        assertEquals("贵州省贵阳市云岩区中华北路1号", text(pre, R.id.tv_add_address));

        ListView rows = pre.findViewById(R.id.lv_goods_order);
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_bz)).setText("下午送");
        // Nothing is ticked, so the generated order's payMoney is the full 238.
        pre.findViewById(R.id.btn_Pay).performClick();
        Intent pay = waitForStart(pre);
        assertEquals(GoodsPayPreActivity.class.getName(), pay.getComponent().getClassName());
        LineTotalOrder order = (LineTotalOrder) pay.getSerializableExtra("orderbean");
        // The generated order is unpaid, status 0; compare status 1 when points cover the whole
        // price.
        assertEquals(0, order.getStatus());
        assertEquals(238.0, order.getPayMoney(), 0.001);
        // addressInfo joins name, phone and region with '$' and puts '@' before the street.
        assertEquals("张三$13800000001$贵州省贵阳市云岩区@中华北路1号", order.getAddressInfo());
    }

    @Test
    public void tickingPointsRecomputesTheDeductionsAndThePrice() {
        GoodsOrderPreActivity pre = confirm(1, Screens.twoShops());
        // recommend 30 of at most 20 % of 238; line 50 of the goods' 54 XFB, less the recommend points used
        assertEquals("可用推荐积分抵扣30元", text(pre, R.id.tv_goodstjb));
        assertEquals("可用线上积分抵扣50.00元", text(pre, R.id.tv_goodsxsb));
        // Ticking recommend gives 238 - 30 = 208, and the online offer drops from 50 to 54 - 30 =
        // 24.
        pre.findViewById(R.id.btn_statustjb).performClick();
        assertEquals("可用线上积分抵扣24.00元", text(pre, R.id.tv_goodsxsb));
        assertEquals("¥208.00", text(pre, R.id.tv_goodsprice2));
        // Tapping the online row ticks it: 208 - 24 = 184.
        pre.findViewById(R.id.tv_goodsxfbLine).performClick();
        assertEquals("¥184.00", text(pre, R.id.tv_goodsprice2));
        // Unticking recommend restores the online offer to 50, so the price becomes 238 - 50 =
        // 188.
        pre.findViewById(R.id.btn_statustjb).performClick();
        assertEquals("可用线上积分抵扣50.00元", text(pre, R.id.tv_goodsxsb));
        assertEquals("¥188.00", text(pre, R.id.tv_goodsprice2));
        // Unticking online as well brings back the full 238.
        pre.findViewById(R.id.btn_statusxsb).performClick();
        assertEquals("¥238.00", text(pre, R.id.tv_goodsprice2));
    }

    @Test
    public void theOrderCostsWhatTheScreenShowsWhicheverPointsAreTickedFirst() {
        // User 4 ticks online first and recommend second, yet must reach the same 184. The order
        // sent to the pay screen must carry that amount, not the price before ticking.
        GoodsOrderPreActivity pre = confirm(4, Screens.twoShops());
        pre.findViewById(R.id.btn_statusxsb).performClick();
        pre.findViewById(R.id.btn_statustjb).performClick();
        assertEquals("¥184.00", text(pre, R.id.tv_goodsprice2));
        pre.findViewById(R.id.btn_Pay).performClick();
        assertEquals(184.0, ((LineTotalOrder) waitForStart(pre).getSerializableExtra("orderbean")).getPayMoney(), 0.001);
    }

    @Test
    public void recommendPointsAreCappedAtAFifthOfThePrice() {
        GoodsOrderPreActivity pre = confirm(3, Screens.oneTeaCake());
        // A single tea cake costs 15, so a fifth is 3, and ticking it leaves 12.
        assertEquals("可用推荐积分抵扣3元", text(pre, R.id.tv_goodstjb));
        pre.findViewById(R.id.tv_goodstjbLine).performClick();
        assertEquals("¥12.00", text(pre, R.id.tv_goodsprice2));
    }

    @Test
    public void addressRowsWithoutAnyOrWithoutADefault() {
        // User 2 has no addresses and gets the fill-in prompt. User 3 has addresses but no default
        // and gets the choose prompt, and pay is refused with a toast.
        GoodsOrderPreActivity none = confirm(2, Screens.oneTeaCake());
        assertEquals("请填写收货地址", text(none, R.id.tv_address_none));
        GoodsOrderPreActivity noDefault = confirm(3, Screens.oneTeaCake());
        assertEquals("暂无默认收货地址，请去设置或选择。", text(noDefault, R.id.tv_address_none));
        noDefault.findViewById(R.id.btn_Pay).performClick();
        assertEquals("请选择收货地址后提交订单！", Screens.lastToast());
    }

    @Test
    public void aChosenAddressAndAnOrderPaidAllWithPointsOpenTheResult() {
        GoodsOrderPreActivity pre = confirm(3, Screens.oneTeaCake());
        // The prompt opens the address chooser, tagged with from "orderpre".
        pre.findViewById(R.id.tv_address_none).performClick();
        Intent choose = waitForStart(pre);
        assertEquals("orderpre", choose.getStringExtra("from"));
        // The chooser is built from that same intent, and its result is handed back to the
        // confirmation screen through receiveResult.
        LocationCityActivity city = Robolectric.buildActivity(LocationCityActivity.class, choose).setup().get();
        ListView addresses = city.findViewById(R.id.list);
        waitFor(() -> addresses.getAdapter().getCount() == 1);
        addresses.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        shadowOf(pre).receiveResult(choose, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("王五", text(pre, R.id.tv_add_username));
        // Choosing an address hides the no-address row.
        assertEquals(View.GONE, pre.findViewById(R.id.rl_address_none).getVisibility());

        pre.findViewById(R.id.btn_statusxsb).performClick();
        // User 3's online points cover the whole 15, so nothing is left to pay.
        assertEquals("¥0.00", text(pre, R.id.tv_goodsprice2));
        pre.findViewById(R.id.btn_Pay).performClick();
        Intent result = waitForStart(pre);
        assertEquals(LinePayResultActivity.class.getName(), result.getComponent().getClassName());
        // With nothing to pay, pay goes straight to the result screen with a paid order, status 1,
        // and the confirmation screen finishes.
        assertEquals(1, ((LineTotalOrder) result.getSerializableExtra("orderbean")).getStatus());
        assertTrue(pre.isFinishing());
    }

    @Test
    public void thePaymentResultEventClosesIt() {
        GoodsOrderPreActivity pre = confirm(1, Screens.oneTeaCake());
        // A plain String event on the default EventBus closes the screen.
        EventBus.getDefault().post("inlinepayresult");
        waitFor(pre::isFinishing);
    }
}
