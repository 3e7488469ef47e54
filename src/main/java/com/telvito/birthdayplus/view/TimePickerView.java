package com.telvito.birthdayplus.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Asks for a clock time with the system time picker, starting at the hour and minute given, and
 * hands back the hour (0-23), the minute and the time as "08:30".
 */
public class TimePickerView {

    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int minute, String text);
    }

    private final Context context;
    private final int hour;
    private final int minute;

    public TimePickerView(Context context, int hour, int minute) {
        this.context = context;
        this.hour = hour;
        this.minute = minute;
    }

    public void show(final OnTimeSelectedListener listener) {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int h, int m) {
                if (listener != null) {
                    listener.onTimeSelected(h, m, String.format(Locale.US, "%02d:%02d", h, m));
                }
            }
        }, hour, minute, true).show();
    }
}
