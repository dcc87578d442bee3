/*
 * Binds each line of an order's detail to the default item_row layout through RowAdapter: the
 * goods name, plus its price and count as one info text.
 */
package com.dorvivex.customer.adaptet;

import android.content.Context;
import android.view.View;

import com.dorvivex.customer.app.R;
import com.dorvivex.customer.json.OrderDetailResult.ResultBean.LineOrderListBean;

import java.util.List;

public class GoodsOrderDetailAdapter extends RowAdapter<LineOrderListBean> {
    public GoodsOrderDetailAdapter(Context context, List<LineOrderListBean> list) {
        super(context, list);
    }

    @Override
    void bind(LineOrderListBean item, View row) {
        setText(row, R.id.tv_name, item.getGoodsName());
        // Each value goes in as its string form, so a price of 12.5 and a count of 2 read "¥12.5
        // x2".
        setText(row, R.id.tv_info, "¥" + item.getSalesPrice() + " x" + item.getCount());
    }
}
