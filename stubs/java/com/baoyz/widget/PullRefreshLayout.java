/*
 * Stand-in for the pull-to-refresh widget library's PullRefreshLayout, which no registry serves.
 * It holds one scrolling child; a pull down while that child is at its top shows the refresh
 * drawable, and a pull past the threshold starts refreshing and calls the listener.
 */
package com.baoyz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int threshold;
    private final int touchSlop;
    private RefreshDrawable refreshDrawable;
    private OnRefreshListener listener;
    private float downY;
    private float pulled;
    private boolean refreshing;

    /**
     * Unlike the library, whose constructor sets a default refresh drawable from its refresh
     * style, this stub has none until setRefreshDrawable is called.
     */
    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setRefreshDrawable(RefreshDrawable drawable) {
        refreshDrawable = drawable;
        drawable.setCallback(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            refreshDrawable.start();
        } else {
            refreshDrawable.stop();
            pulled = 0;
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = 0;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && ev.getY() - downY > touchSlop
                && getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    // The library also moves the child down with the pull; this stub leaves the
                    // child in place and only draws the drawable over its top.
                    pulled = Math.max(0, ev.getY() - downY);
                    refreshDrawable.setPercent(pulled / threshold);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && pulled >= threshold) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    pulled = 0;
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Whether the refresh drawable shows. */
    private boolean isShowingRefresh() {
        return refreshing || pulled > 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshDrawable != null && isShowingRefresh()) {
            refreshDrawable.setBounds(0, 0, getWidth(), threshold);
            refreshDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == refreshDrawable || super.verifyDrawable(who);
    }
}
