/*
 * Unit tests of three helpers: the image address built from an id, colouring part of a text, and
 * the sorted, encoded order-parameter string.
 */
package com.dorvivex.customer;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.dorvivex.customer.application.Constant;
import com.dorvivex.customer.tools.MyTool;
import com.dorvivex.customer.utils.alipay.OrderInfoUtil2_0;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageAddressTest {
    @Test
    public void anImageIdBecomesItsAddressOnTheImageServer() {
        // The id becomes a .jpg file name under the image server's img path.
        assertEquals("http://api.shop.example:7300/imageWeb/img/101.jpg", Constant.imgurl("101"));
    }

    @Test
    public void highlightColoursOnlyThePart() {
        SpannableStringBuilder text = MyTool.highlight("可用线下积分抵扣20.0元", "20.0");
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The amount follows eight characters of one char each, so its four characters span 8 to
        // 12.
        assertEquals(8, text.getSpanStart(spans[0]));
        assertEquals(12, text.getSpanEnd(spans[0]));
        // A part that is absent gives no span.
        assertEquals(0, MyTool.highlight("abc", "x").getSpans(0, 3, ForegroundColorSpan.class).length);
        assertEquals(255, Color.alpha(spans[0].getForegroundColor()));
    }

    @Test
    public void orderParamsAreOrderedAndEncoded() {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", "2016-07-29 16:55:53");
        params.put("app_id", "");
        params.put("biz_content", "{\"a\":\"b&c\"}");
        // HashMap order does not matter: the keys come out sorted, the empty value gives
        // "app_id=", and the '&' inside the JSON value is escaped.
        assertEquals("app_id=&biz_content=%7B%22a%22%3A%22b%26c%22%7D&timestamp=2016-07-29+16%3A55%3A53",
                OrderInfoUtil2_0.buildOrderParam(params));
    }
}
