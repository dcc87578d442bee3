/*
 * Base for the list adapters here: it holds a list and a layout id, inflates a row only when the
 * ListView has none to recycle, and hands each item with its row to the subclass's bind.
 * Subclasses fill the row through setText and showImage, which look views up by id inside that
 * row.
 */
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

/** A list shown as rows of one layout: item_row (an optional image, a name and an info text) unless given another. */
public abstract class RowAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;
    private final int layout;

    /**
     * Defaults to item_row, whose ids tv_name, tv_info and img the helpers expect.
     */
    RowAdapter(Context context, List<T> list) {
        this(context, list, R.layout.item_row);
    }

    RowAdapter(Context context, List<T> list, int layout) {
        this.context = context;
        // The caller's list is kept as is, so changes to it show once notifyDataSetChanged is
        // called.
        this.list = list;
        this.layout = layout;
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
        // The position doubles as the id, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous item's values, so bind must set every view it
        // uses.
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bind(getItem(position), convertView);
        return convertView;
    }

    abstract void bind(T item, View row);

    /**
     * Throws NullPointerException if the row has no such id, and ClassCastException if that view
     * is not a TextView.
     */
    static void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /** Shows the image of the given id from the image server. */
    static void showImage(View row, String imageId) {
        ImageView img = row.findViewById(R.id.img);
        img.setVisibility(View.VISIBLE);
        // The id goes through Constant.imgurl first; ImageLoader loads asynchronously and fills
        // the view later.
        ImageLoader.getInstance().displayImage(Constant.imgurl(imageId), img, MyTool.getImageOptions());
    }
}
