package com.telvito.birthdayplus.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Animates the filled circle of a GiftTextView: a stateOff message grows it to the ring's inner
 * size (selected), a stateOn message shrinks it to nothing (deselected), a few pixels per frame.
 */
public class GiftTextViewHandler extends Handler {
    private static final float STEP = 4f;
    private static final long FRAME_MS = 16;
    private final WeakReference<GiftTextView> viewRef;

    public GiftTextViewHandler(GiftTextView view) {
        super(Looper.getMainLooper());
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        GiftTextView view = viewRef.get();
        if (view == null) {
            return;
        }
        float full = view.viewWidth / 2 - view.strokeWidth * 2;
        if (full < 0) {
            full = 0;
        }
        if (msg.what == view.stateOff) {
            view.radius = Math.min(full, view.radius + STEP);
            view.invalidate();
            if (view.radius < full) {
                sendEmptyMessageDelayed(view.stateOff, FRAME_MS);
            }
        } else if (msg.what == view.stateOn) {
            view.radius = Math.max(0, view.radius - STEP);
            view.invalidate();
            if (view.radius > 0) {
                sendEmptyMessageDelayed(view.stateOn, FRAME_MS);
            }
        }
    }
}
