/*
 * Finds the back image, the title and message_listview in the given view and stores them in a
 * NewMessageActivity's fields. unbind nulls those fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.dorvivex.customer.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewMessageActivity_ViewBinding<T extends NewMessageActivity> implements Unbinder {
    protected T target;

    public NewMessageActivity_ViewBinding(T target, View view) {
        this.target = target;
        // Each required lookup fails with an exception naming the field when the id is missing or
        // the view is of another type.
        target.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(view, R.id.message_listview, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgBack = null;
        target.tvTitle = null;
        target.listView = null;

        this.target = null;
    }
}
