package com.dorvivex.customer.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.dorvivex.customer.widget.LoadMoreListView;

public class MyWalletListActivity_ViewBinding<T extends MyWalletListActivity> implements Unbinder {
    protected T target;

    public MyWalletListActivity_ViewBinding(T target, View view) {
        this.target = target;
        target.imgBack = Utils.findRequiredViewAsType(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(view, R.id.list, "field 'listView'", LoadMoreListView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", PullRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgBack = null;
        target.tvTitle = null;
        target.listView = null;
        target.swipeRefreshLayout = null;

        this.target = null;
    }
}
