package com.dorvivex.customer.adaptet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvivex.customer.app.R;
import com.dorvivex.customer.application.Constant;
import com.dorvivex.customer.tools.MyTool;

import java.util.List;

/** A list of rows of one layout (item_row): an optional image, a name and an info text. */
public abstract class RowAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final List<T> list;

    RowAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_row, parent, false);
        }
        bind(getItem(position), (ImageView) convertView.findViewById(R.id.img),
                (TextView) convertView.findViewById(R.id.tv_name), (TextView) convertView.findViewById(R.id.tv_info));
        return convertView;
    }

    abstract void bind(T item, ImageView img, TextView name, TextView info);

    /** Shows the image of the given id from the image server. */
    static void showImage(ImageView img, String imageId) {
        img.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(Constant.imgurl(imageId), img, MyTool.getImageOptions());
    }
}
