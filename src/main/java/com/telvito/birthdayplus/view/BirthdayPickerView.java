package com.telvito.birthdayplus.view;

import android.content.Context;

import com.telvito.birthdayplus.calendar.CalendarDate;

/**
 * Asks for a birth date with {@link BirthdayPicker} and hands it back as a solar
 * {@link CalendarDate}.
 */
public class BirthdayPickerView {

    public interface OnBirthdaySelectedListener {
        void onClick(CalendarDate calendar);
    }

    private final BirthdayPicker picker;

    public BirthdayPickerView(Context context) {
        picker = new BirthdayPicker(context);
    }

    /** The flag is passed on to the picker, which shows the same form either way. */
    public void show(boolean flag, final OnBirthdaySelectedListener listener) {
        picker.show(flag, new BirthdayPicker.OnPickListener() {
            @Override
            public void onPick(boolean isLunar, int year, int month, int day) {
                CalendarDate date = new CalendarDate(year, month, day);
                date.setLunar(isLunar);
                if (listener != null) {
                    listener.onClick(date);
                }
            }
        });
    }
}
