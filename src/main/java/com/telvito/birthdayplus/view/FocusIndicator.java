/*
 * Animates a focus frame through a small state machine kept in state: 0 is idle with no
 * background, 1 is expanded and 2 is shrunk. expand acts only from 0 and grows the view to 1.5x
 * over 1000 ms. Either shrink method acts only from 1, swaps the background and scales back to 1x
 * over 200 ms. Its end action then posts HideRunnable 200 ms later, which clears the background
 * and returns to 0. reset forces idle at once.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class FocusIndicator extends View {
    private int state;
    private Runnable showRunnable = new ScheduleHideRunnable();
    private Runnable hideRunnable = new HideRunnable();

    public FocusIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 对焦框动画
     */
    public void expand() {
        if (state == 0) {
            setBackgroundResource(2131231578);
            animate().withLayer().setDuration(1000).scaleX(1.5f).scaleY(1.5f)
            ;
            state = 1;
        }
    }

    /**
     * 重置对焦框
     */
    public void reset() {
        animate().cancel();
        // Drops a queued hide so it cannot fire after the reset.
        removeCallbacks(hideRunnable);
        hideRunnable.run();

        setScaleX(1f);
        setScaleY(1f);
    }

    /**
     * 缩小对焦框
     */
    public void shrinkPrimary() {
        if (state == 1) {
            setBackgroundResource(2131231576);
            animate().withLayer().setDuration(200).scaleX(1f).scaleY(1f)
                    .withEndAction(showRunnable);
            state = 2;
        }
    }

    /**
     * 缩小对焦框
     */
    public void shrinkSecondary() {
        if (state == 1) {
            setBackgroundResource(2131231577);
            animate().withLayer().setDuration(200).scaleX(1f).scaleY(1f)
                    .withEndAction(showRunnable);
            state = 2;
        }
    }

    private class ScheduleHideRunnable implements Runnable {

        @Override
        public void run() {
            postDelayed(hideRunnable, 200);
        }
    }

    private class HideRunnable implements Runnable {

        @Override
        public void run() {
            setBackgroundDrawable(null);
            state = 0;
        }
    }
}
