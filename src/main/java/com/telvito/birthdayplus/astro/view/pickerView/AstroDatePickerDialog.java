package com.telvito.birthdayplus.astro.view.pickerView;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The date/time picker as the chart editor opens it; it works as DatePickerDialog does.
 */
public class AstroDatePickerDialog extends DatePickerDialog {

    public AstroDatePickerDialog(@NonNull Context context) {
        super(context);
    }
}
