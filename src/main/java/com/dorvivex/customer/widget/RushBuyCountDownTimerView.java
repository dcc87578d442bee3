/*
 * Keeps a count of seconds that setTime fills and show renders. start posts a Runnable that takes
 * off one second and posts itself again a second later, until the count reaches zero.
 */
package com.dorvivex.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/** Shows the time left as hh:mm:ss and counts it down each second once started. */
public class RushBuyCountDownTimerView extends TextView {
    private int secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                secondsLeft--;
                show();
                postDelayed(this, 1000);
            }
        }
    };

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hours, int minutes, int seconds) {
        secondsLeft = hours * 3600 + minutes * 60 + seconds;
        show();
    }

    public void start() {
        // Removing any pending tick first stops a second call to start from making it count twice
        // as fast.
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }

    private void show() {
        // 3725 seconds show as 01:02:05; 100 hours or more give more than two hour digits.
        setText(String.format(Locale.US, "%02d:%02d:%02d", secondsLeft / 3600, secondsLeft / 60 % 60, secondsLeft % 60));
    }
}
