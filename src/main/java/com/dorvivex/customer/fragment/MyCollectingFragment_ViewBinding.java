/*
 * Binds a MyCollectingFragment's pull-to-refresh layout and its load-more list from the given
 * view, and clears both fields and the target on unbind.
 */
package com.dorvivex.customer.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.dorvivex.customer.app.R;
import com.dorvivex.customer.widget.LoadMoreListView;

public class MyCollectingFragment_ViewBinding<T extends MyCollectingFragment> implements Unbinder {
    protected T target;

    /**
     * view must be the fragment's inflated layout; a missing id throws with the field's name.
     */
    public MyCollectingFragment_ViewBinding(T target, View view) {
        this.target = target;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", PullRefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(view, R.id.list, "field 'listView'", LoadMoreListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeRefreshLayout = null;
        target.listView = null;

        this.target = null;
    }
}
