/*
 * Shows favourite shops as item_row rows: the shop image, its name, and its return scale as a
 * whole percent.
 */
package com.dorvivex.customer.adaptet;

import android.content.Context;
import android.view.View;

import com.dorvivex.customer.app.R;
import com.dorvivex.customer.bean.OffLineShop;

import java.util.List;

public class MyFavoriteShopsAdapter extends RowAdapter<OffLineShop> {
    public MyFavoriteShopsAdapter(Context context, List<OffLineShop> list) {
        super(context, list);
    }

    @Override
    void bind(OffLineShop item, View row) {
        showImage(row, item.getImage());
        setText(row, R.id.tv_name, item.getName());
        // returnScale is a fraction; the int cast truncates, so 0.125 becomes 12.5 and shows
        // "12%".
        setText(row, R.id.tv_info, (int) (item.getReturnScale() * 100) + "%");
    }
}
