/*
 * Wires an IntegralActivity to its layout: it finds and casts the header image, the text views and
 * two buttons into the target's fields, and sends clicks on the comment button, the right button
 * and the back image to target.onClick. unbind undoes this by clearing those fields, detaching the
 * three listeners and dropping the target, and it may run only once.
 */
package com.dorvivex.customer.app;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvivex.customer.widget.RoundImageView;

public class IntegralActivity_ViewBinding<T extends IntegralActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listeners; img_back has no target field, so this is its
     * only reference.
     */
    private View viewImgBack;
    private View viewBtnComment;
    private View viewBtnRight;

    public IntegralActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception naming the field when the id is missing or the
        // view is of another type.
        target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", RoundImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        // The view is found once and used for both the field and the listener, which is why the
        // description names both.
        view = Utils.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'onClick'");
        target.btnComment = Utils.castView(view, R.id.btn_comment, "field 'btnComment'", Button.class);
        viewBtnComment = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
        // one is done, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
        viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Only a listener is bound here, since the target has no field for the back image.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        viewImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgHeader = null;
        target.tvNickName = null;
        target.tvMoney = null;
        target.tvDescription = null;
        target.btnComment = null;
        target.btnRight = null;
        target.tvTitle = null;

        // The listeners reference the target, so detaching them lets the activity be collected
        // after unbind.
        viewBtnComment.setOnClickListener(null);
        viewBtnComment = null;
        viewBtnRight.setOnClickListener(null);
        viewBtnRight = null;
        viewImgBack.setOnClickListener(null);
        viewImgBack = null;

        this.target = null;
    }
}
