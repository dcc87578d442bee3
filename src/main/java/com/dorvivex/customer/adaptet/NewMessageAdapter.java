package com.dorvivex.customer.adaptet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/** A message category: its icon (a resource id written as a number), title and unread count. */
public class NewMessageAdapter extends RowAdapter<Map<String, String>> {
    public NewMessageAdapter(Context context, List<Map<String, String>> list) {
        super(context, list);
    }

    @Override
    void bind(Map<String, String> item, ImageView img, TextView name, TextView info) {
        img.setVisibility(View.VISIBLE);
        img.setImageResource(Integer.parseInt(item.get("img")));
        name.setText(item.get("title"));
        info.setText(item.get("count"));
    }
}
