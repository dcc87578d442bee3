/*
 * Shows favourite goods as item_row rows: the image loaded through showImage, the name, and the
 * sales price after a yuan sign.
 */
package com.dorvivex.customer.adaptet;

import android.content.Context;
import android.view.View;

import com.dorvivex.customer.app.R;
import com.dorvivex.customer.bean.LineGoods;

import java.util.List;

public class MyFavoriteGoodsAdapter extends RowAdapter<LineGoods> {
    public MyFavoriteGoodsAdapter(Context context, List<LineGoods> list) {
        super(context, list);
    }

    @Override
    void bind(LineGoods item, View row) {
        // Also turns on the row's img, which item_row leaves optional.
        showImage(row, item.getImage());
        setText(row, R.id.tv_name, item.getName());
        setText(row, R.id.tv_info, "¥" + item.getSalesPrice());
    }
}
