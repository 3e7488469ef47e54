/*
 * Opens, from its constructor, a bottom-anchored dialog with two cyclic wheels listing hours 00 to
 * 23 and minutes 00 to 59, starting at the given hour and minute. Wheel changes write the new
 * index straight into the hour and minute fields, which works because each index equals the value
 * it shows. Confirm dismisses and then passes both numbers and an HH:mm string to the
 * TimeSelectListener; cancel or a touch outside only dismisses.
 */
package com.telvito.birthdayplus.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvito.birthdayplus.adapter.ArrayWheelAdapter;
import com.telvito.birthdayplus.utils.BirthdayUtils;

public class TimePickerDialog {

    private Context context;
    private Dialog dialog;
    private TimeSelectListener listener;

    private WheelView hourWheel, minuteWheel;

    private int hour;
    private int minute;

    public TimePickerDialog(Context context, int hour, int minute) {
        this.context = context;
        this.hour = hour;
        this.minute = minute;
        // Because show() runs here, a listener set later with setOnTimeSelectedListener is still
        // in time: it is read only when confirm is tapped.
        show();
    }

    public interface TimeSelectListener {
        void onTimeSelected(int hour, int minute, String time);
    }

    /**
     * Joins "00," through "22," and a final "23", then splits on commas, giving 24 entries whose
     * index equals the hour.
     */
    private String[] buildHourValues() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < 23; i++) {
            result.append(String.format("%02d", i) + ",");
        }
        result.append("23");
        return result.toString().split(",");
    }

    /**
     * Uses the same scheme for minutes: 60 entries, "00" to "59".
     */
    private String[] buildMinuteValues() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < 59; i++) {
            result.append(String.format("%02d", i) + ",");
        }
        result.append("59");
        return result.toString().split(",");
    }


    public void setOnTimeSelectedListener(TimeSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Zero-pads both fields, so hour 9 and minute 5 give 09:05.
     */
    private String formatTime() {
        String result = String.format("%02d:%02d", hour, minute);
        return result;
    }


    public void show() {
        dialog = new Dialog(context, 2131886365);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.dimAmount = 0.5f;

        window.setAttributes(lp);

        View pickerView = LayoutInflater.from(context).inflate(2131494130, null);
        hourWheel = (WheelView) pickerView.findViewById(2131297669);
        minuteWheel = (WheelView) pickerView.findViewById(2131298724);
        TextView confirm = pickerView.findViewById(2131299422);
        TextView cancel = pickerView.findViewById(2131296804);

        hourWheel.setVisibleItems(5);
        minuteWheel.setVisibleItems(5);
        // Cycling lets 23 wrap to 00, and 59 to 00, while scrolling.
        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);

        hourWheel.setItemTextSize(BirthdayUtils.dipToPx(context, 18));
        minuteWheel.setItemTextSize(BirthdayUtils.dipToPx(context, 18));

        String[] hours = buildHourValues();
        String[] minutes = buildMinuteValues();

        hourWheel.setAdapter(new ArrayWheelAdapter<String>(hours));
        minuteWheel.setAdapter(new ArrayWheelAdapter<String>(minutes));


        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onValueChanged(WheelItem wheel, int oldValue, int newValue) {
                // Stores the index as the hour directly, relying on buildHourValues putting hour i
                // at index i; the minute listener relies on the same thing.
                hour = newValue;
            }
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onValueChanged(WheelItem wheel, int oldValue, int newValue) {
                minute = newValue;
            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onTimeSelected(hour, minute, formatTime());
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The start values are used as item indices, so hour 14 selects the entry "14".
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(pickerView);
        dialog.setCanceledOnTouchOutside(true);
        //动画
        dialog.getWindow().setWindowAnimations(2131886092);
        dialog.show();
    }
}
