package com.telvito.birthdayplus.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.telvito.birthdayplus.entity.Birthday2;
import com.telvito.birthdayplus.entity.Person;

/**
 * Asks for a birthday with the system date picker (solar calendar), starting at the person's
 * birthday, the default date given, or 1 June 1990.
 */
public class BirthdayPicker {

    public interface OnPickListener {
        void onPick(boolean isLunar, int year, int month, int day);
    }

    public interface DateSelectListener {
        void onClick(Birthday2 date);
    }

    private final Context context;
    private int year = 1990;
    private int month = 6;
    private int day = 1;
    private boolean autoDismiss = true;

    public BirthdayPicker(Context context) {
        this.context = context;
    }

    public BirthdayPicker(Context context, Person person) {
        this(context);
        if (person != null && person.getMonth() > 0 && person.getDay() > 0) {
            if (person.getYear() > 0) {
                year = person.getYear();
            }
            month = person.getMonth();
            day = person.getDay();
        }
    }

    /** The system picker closes after a pick in any case. */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setDefaultDate(Birthday2 date) {
        if (date != null) {
            year = date.getYear();
            month = date.getMonth();
            day = date.getDay();
        }
    }

    /**
     * Shows the picker. The flag is accepted for the callers' other picker form; this one is the
     * same either way.
     */
    public void show(boolean flag, final OnPickListener listener) {
        open(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                remember(y, m + 1, d);
                if (listener != null) {
                    listener.onPick(false, y, m + 1, d);
                }
            }
        });
    }

    public void show(boolean flag, final DateSelectListener listener) {
        open(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                remember(y, m + 1, d);
                if (listener != null) {
                    listener.onClick(new Birthday2(y, m + 1, d));
                }
            }
        });
    }

    private void remember(int y, int m, int d) {
        year = y;
        month = m;
        day = d;
    }

    private void open(DatePickerDialog.OnDateSetListener listener) {
        new DatePickerDialog(context, listener, year, month - 1, day).show();
    }
}
