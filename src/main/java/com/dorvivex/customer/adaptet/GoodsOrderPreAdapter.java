/*
 * Fills one item_goods_order_pre row per cart shop with the shop name and a summary of its goods,
 * one text line per goods with the option price and count.
 */
package com.dorvivex.customer.adaptet;

import android.content.Context;
import android.view.View;

import com.dorvivex.customer.app.R;
import com.dorvivex.customer.bean.CartBean;
import com.dorvivex.customer.bean.GoodsBean;

import java.util.List;

/** A row per shop: its goods and a remark field (et_bz). */
public class GoodsOrderPreAdapter extends RowAdapter<CartBean> {
    public GoodsOrderPreAdapter(Context context, List<CartBean> list) {
        // Uses its own layout instead of item_row, so that layout must contain tv_shop_name and
        // tv_goods.
        super(context, list, R.layout.item_goods_order_pre);
    }

    @Override
    void bind(CartBean cart, View row) {
        StringBuilder goods = new StringBuilder();
        for (GoodsBean bean : cart.getGoods()) {
            // A goods "Tea" at 3.0 with count 2 appends "Tea  ¥3.0 x2\n"; an empty goods list
            // leaves the text empty.
            goods.append(bean.getName()).append("  ¥").append(bean.getOptionBean().getSalesPrice())
                    .append(" x").append(bean.getCount()).append('\n');
        }
        setText(row, R.id.tv_shop_name, cart.getShopName());
        // trim drops the newline after the last goods.
        setText(row, R.id.tv_goods, goods.toString().trim());
    }
}
