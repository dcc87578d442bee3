package com.dorvivex.customer.adaptet;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivex.customer.json.OrderDetailResult.ResultBean.LineOrderListBean;

import java.util.List;

public class GoodsOrderDetailAdapter extends RowAdapter<LineOrderListBean> {
    public GoodsOrderDetailAdapter(Context context, List<LineOrderListBean> list) {
        super(context, list);
    }

    @Override
    void bind(LineOrderListBean item, ImageView img, TextView name, TextView info) {
        name.setText(item.getGoodsName());
        info.setText("¥" + item.getSalesPrice() + " x" + item.getCount());
    }
}
