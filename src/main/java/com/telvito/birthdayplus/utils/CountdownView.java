package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.telvito.birthdayplus.entity.PriceUnit;
import com.telvito.birthdayplus.view.CountDownView;

/**
 * The time left at a unit's price on the goods detail, shown by the app's countdown label
 * (CountDownView); when a running countdown reaches zero the listener hears of it once. A unit
 * whose price has no end shows no time running and never finishes.
 */
public class CountdownView {
    private final CountDownView display;
    private final long seconds;
    private final OnFinishListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            listener.onFinish();
        }
    };

    public interface OnFinishListener {
        void onFinish();
    }

    /** root is the screen's content; the label is added where the screen puts getView(). */
    public CountdownView(Context context, View root, PriceUnit unit, OnFinishListener listener) {
        this.display = new CountDownView(context);
        this.seconds = unit.getCountdown();
        this.listener = listener;
    }

    public void start() {
        display.startCountDown(seconds);
        if (seconds > 0) {
            handler.postDelayed(finish, seconds * 1000);
        }
    }

    public void stop() {
        display.stop();
        handler.removeCallbacks(finish);
    }

    public View getView() {
        return display.getView();
    }
}
