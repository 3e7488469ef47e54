package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown label ("label HH:MM:SS") that ticks down once a second until zero. getView gives
 * the view to add to a layout; colours can be set as ints or "#RRGGBB" strings.
 */
public class CountDownView {
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String label = "";
    private long endMillis;
    private Integer dividerColor;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            show();
            if (remainingSeconds() > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        background.setColor(Color.TRANSPARENT);
        background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        textView.setBackground(background);
    }

    public View getView() {
        return textView;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        show();
    }

    /** Starts counting down from the given number of seconds. */
    public void startCountDown(long seconds) {
        endMillis = System.currentTimeMillis() + Math.max(0, seconds) * 1000;
        handler.removeCallbacks(tick);
        tick.run();
    }

    /** Stops the ticking; the label keeps the time last shown. */
    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void setSeconds(long seconds) {
        startCountDown(seconds);
    }

    public void setTextSize(int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(String color) {
        Integer c = parse(color);
        if (c != null) {
            textView.setTextColor(c);
        }
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setBgColor(String color) {
        Integer c = parse(color);
        if (c != null) {
            background.setColor(c);
        }
    }

    /** Colour of the ":" between hours, minutes and seconds. */
    public void setDividerColor(int color) {
        dividerColor = color;
        show();
    }

    public void setBorderColor(int color) {
        background.setStroke(1, color);
    }

    /** "bold" shows the numbers in bold; other styles show them plain. */
    public void setStyle(String style) {
        textView.getPaint().setFakeBoldText("bold".equalsIgnoreCase(style));
        textView.invalidate();
    }

    public void setHeight(int heightPx) {
        textView.setHeight(heightPx);
    }

    private long remainingSeconds() {
        return Math.max(0, (endMillis - System.currentTimeMillis() + 999) / 1000);
    }

    private void show() {
        long s = remainingSeconds();
        String time = String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        String text = TextUtils.isEmpty(label) ? time : label + " " + time;
        android.text.SpannableString shown = new android.text.SpannableString(text);
        for (int i = text.length() - time.length(); dividerColor != null && i < text.length(); i++) {
            if (text.charAt(i) == ':') {
                shown.setSpan(new android.text.style.ForegroundColorSpan(dividerColor), i, i + 1, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(shown);
    }

    private static Integer parse(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
