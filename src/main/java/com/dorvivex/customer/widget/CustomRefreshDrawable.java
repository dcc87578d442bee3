/*
 * Draws a PullRefreshLayout's indicator as one stroked arc. setPercent sets the sweep from the
 * pull progress. start fixes the sweep, and while running each draw turns the arc by 10 degrees
 * and asks for another frame until stop clears the flag. Alpha and colour filter go straight to
 * the paint.
 */
package com.dorvivex.customer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;

import com.baoyz.widget.PullRefreshLayout;
import com.baoyz.widget.RefreshDrawable;

/** The pull-to-refresh indicator: an arc that grows with the pull and turns while refreshing. */
public class CustomRefreshDrawable extends RefreshDrawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;
    private int angle;
    private boolean running;

    public CustomRefreshDrawable(Context context, PullRefreshLayout layout) {
        super(context, layout);
        paint.setColor(0xFFE65A14);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    @Override
    public void setPercent(float percent) {
        // Capped at 1 so the sweep never passes a full circle; 0.5 gives a 180-degree arc.
        this.percent = Math.min(percent, 1f);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The arc's box is half the shorter side: bounds of 200 by 120 give size 60, a 60-pixel
        // circle centred in the bounds.
        float size = Math.min(getBounds().height(), getBounds().width()) / 2f;
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        canvas.drawArc(new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2), angle, 360 * percent, false, paint);
        if (running) {
            // Advancing here and invalidating keeps frames coming while running; one full turn
            // takes 36 frames.
            angle = (angle + 10) % 360;
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        running = true;
        // The sweep is fixed at 0.8 of a circle, 288 degrees, while spinning.
        percent = 0.8f;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
