package com.dorvivex.customer.adaptet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivex.customer.app.R;
import com.dorvivex.customer.bean.CartBean;
import com.dorvivex.customer.bean.GoodsBean;

import java.util.List;

/** A row per shop: its goods and a remark field (et_bz). */
public class GoodsOrderPreAdapter extends BaseAdapter {
    private final Context context;
    private final List<CartBean> list;

    public GoodsOrderPreAdapter(Context context, List<CartBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CartBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_order_pre, parent, false);
        }
        CartBean cart = getItem(position);
        StringBuilder goods = new StringBuilder();
        for (GoodsBean bean : cart.getGoods()) {
            goods.append(bean.getName()).append("  ¥").append(bean.getOptionBean().getSalesPrice())
                    .append(" x").append(bean.getCount()).append('\n');
        }
        ((TextView) convertView.findViewById(R.id.tv_shop_name)).setText(cart.getShopName());
        ((TextView) convertView.findViewById(R.id.tv_goods)).setText(goods.toString().trim());
        return convertView;
    }
}
