package com.telvito.birthdayplus.astro.view.pickerView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvito.birthdayplus.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom-anchored date/time picker built from up to five wheels (year, month, day, hour, minute).
 * Like AstroPickerDialog2, the setters need show() to have run first, because onCreate builds the
 * wheels. The picker type is the index of the last wheel shown: 0 year only ... 4 down to the minute.
 */
public class DatePickerDialog extends Dialog {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final WheelItemView[] wheels = new WheelItemView[FIELDS.length];
    private final int[] firstValues = new int[FIELDS.length];
    private boolean initialized = false;
    private int pickerType = 4;
    private Calendar startDate;
    private Calendar endDate;
    private final Calendar selected = Calendar.getInstance();
    private OnTimeSelectListener listener = null;

    public DatePickerDialog(@NonNull Context context) {
        this(context, R.style.date_picker_dialog);
    }

    public DatePickerDialog(@NonNull Context context, int theme) {
        super(context, theme);
        startDate = Calendar.getInstance();
        startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        endDate = Calendar.getInstance();
        endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setBackgroundDrawable(null);
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.layout_astro_picker_dialog);
        initViews();
    }

    private void initViews() {
        initialized = true;
        LinearLayout layout = findViewById(R.id.view_container);
        for (int i = 0; i < wheels.length; i++) {
            final int field = i;
            wheels[i] = new WheelItemView(layout.getContext());
            wheels[i].setOnSelectedListener((context, index) -> onWheelSelected(field, index));
            layout.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this::onConfirmClick);
        clampSelection();
        refreshWheels();
    }

    private void checkInitialized() {
        if (!initialized)
            throw new IllegalStateException("View wasn't initialized, call show() first.");
    }

    /** 0 year, 1 + month, 2 + day, 3 + hour, 4 + minute. */
    public void setPickerType(int pickerType) {
        checkInitialized();
        this.pickerType = Math.max(0, Math.min(pickerType, FIELDS.length - 1));
        refreshWheels();
    }

    /** The dates the wheels may reach; with keepSelection the selection is only moved into the range. */
    public void setDateRange(Date start, Date end, boolean keepSelection) {
        checkInitialized();
        startDate = Calendar.getInstance();
        startDate.setTime(start);
        endDate = Calendar.getInstance();
        endDate.setTime(end);
        if (!keepSelection) {
            selected.setTime(start);
        }
        clampSelection();
        refreshWheels();
    }

    public void setDate(Date date) {
        checkInitialized();
        selected.setTime(date);
        clampSelection();
        refreshWheels();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        checkInitialized();
        this.listener = listener;
    }

    private void clampSelection() {
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        if (selected.before(startDate)) {
            selected.setTimeInMillis(startDate.getTimeInMillis());
        } else if (selected.after(endDate)) {
            selected.setTimeInMillis(endDate.getTimeInMillis());
        }
    }

    /** Fills every wheel with the values allowed around the current selection. */
    private void refreshWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            int min;
            int max;
            if (i == 0) {
                min = startDate.get(Calendar.YEAR);
                max = endDate.get(Calendar.YEAR);
            } else {
                min = selected.getActualMinimum(FIELDS[i]);
                max = selected.getActualMaximum(FIELDS[i]);
                if (sameUpTo(selected, startDate, i)) min = Math.max(min, startDate.get(FIELDS[i]));
                if (sameUpTo(selected, endDate, i)) max = Math.min(max, endDate.get(FIELDS[i]));
            }
            firstValues[i] = min;
            String[] texts = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                int shown = FIELDS[i] == Calendar.MONTH ? v + 1 : v;
                texts[v - min] = i == 0 ? String.valueOf(shown) : String.format("%02d", shown);
            }
            wheels[i].setItems(texts);
            wheels[i].selectIndex(selected.get(FIELDS[i]) - min, false);
            wheels[i].setVisibility(i <= pickerType ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether a and b agree in every field before the given wheel. */
    private static boolean sameUpTo(Calendar a, Calendar b, int wheel) {
        for (int i = 0; i < wheel; i++) {
            if (a.get(FIELDS[i]) != b.get(FIELDS[i])) return false;
        }
        return true;
    }

    private void onWheelSelected(int wheel, int index) {
        int value = firstValues[wheel] + index;
        if (FIELDS[wheel] == Calendar.YEAR || FIELDS[wheel] == Calendar.MONTH) {
            // Keep the day inside the new month, e.g. 31 January -> February.
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(FIELDS[wheel], value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(FIELDS[wheel], value);
        }
        clampSelection();
        refreshWheels();
    }

    private boolean isWheelScrolling() {
        for (WheelItemView wheel : wheels) {
            if (wheel.isScrolling()) return true;
        }
        return false;
    }

    private void onConfirmClick(View v) {
        if (listener == null) {
            dismiss();
            return;
        }
        // A half-scrolled wheel is never reported.
        if (isWheelScrolling()) {
            return;
        }
        // The dialog stays open when the listener returns true and closes when it returns false.
        if (!listener.onTimeSelect(v, selected.getTime())) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface OnTimeSelectListener {
        boolean onTimeSelect(View view, Date date);
    }
}
