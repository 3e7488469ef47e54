/*
 * Detects the soft keyboard by watching the activity window's visible frame. Every global layout
 * pass of the decor view posts a check that measures how far the visible frame's bottom sits above
 * the screen height. A gap below one sixth of the screen counts as hidden and is saved as a
 * baseline. A larger gap is reported as shown, with the baseline subtracted.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityDetector {


    /**
     * Last gap seen while hidden (for example a navigation bar). It starts at 0 until the first
     * hidden reading.
     */
    int keyboardHeight;
    int screenHeight;
    int keyboardThreshold;
    Activity activity;
    View decorView;

    public KeyboardVisibilityDetector(Activity acticity) {
        this.activity = acticity;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        keyboardThreshold = screenHeight / 6;
        decorView = activity.getWindow().getDecorView();
    }

    public interface KeyboardListener {
        void onKeyboardHidden();

        void onKeyboardShown(int height);
    }

    /**
     * Each call registers another layout listener. The shown code never removes one, so repeated
     * calls produce repeated callbacks.
     */
    public void setKeyboardListener(final KeyboardListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new GlobalLayoutListener(this, listener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        final KeyboardVisibilityDetector detector;
        final KeyboardListener listener;

        GlobalLayoutListener(KeyboardVisibilityDetector keyboardVisibilityDetector, KeyboardListener keyboardListener) {
            detector = keyboardVisibilityDetector;
            listener = keyboardListener;

        }

        @Override
        public void onGlobalLayout() {
            // Posting defers the measurement until after the current layout pass has finished.
            decorView.post(new VisibleFrameCheck(this));
        }

        class VisibleFrameCheck implements Runnable {
            final GlobalLayoutListener parent;

            VisibleFrameCheck(GlobalLayoutListener listener) {
                parent = listener;
            }

            @Override
            public void run() {
                Rect r = new Rect();
                parent.detector.decorView.getWindowVisibleDisplayFrame(r);
                // Example: with a 1920 px screen the threshold is 320. A frame bottom of 1800
                // gives 120, which counts as hidden and becomes the baseline. A later bottom of
                // 1000 gives 920, which reports onKeyboardShown(800).
                int height = parent.detector.screenHeight - r.bottom;
                if (height < parent.detector.keyboardThreshold) {
                    parent.detector.keyboardHeight = height;
                    if (parent.listener != null) {
                        parent.listener.onKeyboardHidden();
                    }
                } else {
                    if (parent.listener != null) {
                        parent.listener.onKeyboardShown(height - parent.detector.keyboardHeight);
                    }
                }
            }
        }
    }
}
