package com.dorvivex.customer.adaptet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorvivex.customer.app.R;

import java.util.List;
import java.util.Map;

/** A message category: its icon (a resource id written as a number), title and unread count. */
public class NewMessageAdapter extends RowAdapter<Map<String, String>> {
    public NewMessageAdapter(Context context, List<Map<String, String>> list) {
        super(context, list);
    }

    @Override
    void bind(Map<String, String> item, View row) {
        ImageView img = row.findViewById(R.id.img);
        img.setVisibility(View.VISIBLE);
        img.setImageResource(Integer.parseInt(item.get("img")));
        setText(row, R.id.tv_name, item.get("title"));
        setText(row, R.id.tv_info, item.get("count"));
    }
}
