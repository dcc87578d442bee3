/*
 * Shows wallet entries as item_row rows without an image: the remark and time in the name column,
 * the amount in the info column.
 */
package com.dorvivex.customer.adaptet;

import android.content.Context;
import android.view.View;

import com.dorvivex.customer.app.R;
import com.dorvivex.customer.json.MyWalletList;

import java.util.List;

public class MyWalletListAdapter extends RowAdapter<MyWalletList.DetailData> {
    public MyWalletListAdapter(Context context, List<MyWalletList.DetailData> list) {
        super(context, list);
    }

    @Override
    void bind(MyWalletList.DetailData item, View row) {
        // The name column gets two lines: the remark first, then the creation time.
        setText(row, R.id.tv_name, item.getRemark() + "\n" + item.getCreateTime());
        // String.valueOf turns the amount into text, because setText with an int would be read as
        // a resource id.
        setText(row, R.id.tv_info, String.valueOf(item.getMoney()));
    }
}
