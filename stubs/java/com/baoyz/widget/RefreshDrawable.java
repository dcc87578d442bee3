/*
 * Stand-in for the pull-to-refresh widget library's RefreshDrawable, which no registry serves:
 * the indicator that PullRefreshLayout shows while pulled and refreshing. Called members only.
 */
package com.baoyz.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class RefreshDrawable extends Drawable implements Animatable {
    protected RefreshDrawable(Context context, PullRefreshLayout layout) {
    }

    /** How far the pull has gone, 1 at the refresh threshold. */
    public abstract void setPercent(float percent);
}
