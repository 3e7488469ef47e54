package com.telvito.birthdayplus.view;

import android.app.DatePickerDialog;
import android.content.Context;

import com.telvito.birthdayplus.entity.UserProfile;

/**
 * Edits the date of a UserProfile (month 1-12) in a date picker, opened by setOnConfirmListener;
 * the listener gets the profile with the picked date. The flag tells whether the date is lunar;
 * the picker shows the solar calendar.
 */
public class DateEditDialog {

    public interface OnConfirmListener {
        void onConfirm(UserProfile profile);
    }

    private final Context context;
    private final UserProfile profile;
    private final boolean lunar;

    public DateEditDialog(Context context, UserProfile profile, boolean lunar) {
        this.context = context;
        this.profile = profile;
        this.lunar = lunar;
    }

    public DateEditDialog setOnConfirmListener(final OnConfirmListener listener) {
        new DatePickerDialog(context, (view, year, month, day) -> {
            profile.setYear(year);
            profile.setMonth(month + 1);
            profile.setDay(day);
            listener.onConfirm(profile);
        }, profile.getYear(), profile.getMonth() - 1, profile.getDay()).show();
        return this;
    }
}
