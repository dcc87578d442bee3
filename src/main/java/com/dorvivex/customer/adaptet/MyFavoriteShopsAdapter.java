package com.dorvivex.customer.adaptet;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivex.customer.bean.OffLineShop;

import java.util.List;

public class MyFavoriteShopsAdapter extends RowAdapter<OffLineShop> {
    public MyFavoriteShopsAdapter(Context context, List<OffLineShop> list) {
        super(context, list);
    }

    @Override
    void bind(OffLineShop item, ImageView img, TextView name, TextView info) {
        showImage(img, item.getImage());
        name.setText(item.getName());
        info.setText((int) (item.getReturnScale() * 100) + "%");
    }
}
