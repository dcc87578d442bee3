package com.dorvivex.customer.adaptet;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivex.customer.bean.LineGoods;

import java.util.List;

public class MyFavoriteGoodsAdapter extends RowAdapter<LineGoods> {
    public MyFavoriteGoodsAdapter(Context context, List<LineGoods> list) {
        super(context, list);
    }

    @Override
    void bind(LineGoods item, ImageView img, TextView name, TextView info) {
        showImage(img, item.getImage());
        name.setText(item.getName());
        info.setText("¥" + item.getSalesPrice());
    }
}
