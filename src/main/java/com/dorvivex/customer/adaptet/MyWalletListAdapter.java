package com.dorvivex.customer.adaptet;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivex.customer.json.MyWalletList;

import java.util.List;

public class MyWalletListAdapter extends RowAdapter<MyWalletList.DetailData> {
    public MyWalletListAdapter(Context context, List<MyWalletList.DetailData> list) {
        super(context, list);
    }

    @Override
    void bind(MyWalletList.DetailData item, ImageView img, TextView name, TextView info) {
        name.setText(item.getRemark() + "\n" + item.getCreateTime());
        info.setText(String.valueOf(item.getMoney()));
    }
}
