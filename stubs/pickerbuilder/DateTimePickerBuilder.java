// Stand-in for Android-PickerView's (contrarywind) TimePickerBuilder, under the package and name the app imports:
// builds a date-time picker dialog from the platform's DatePicker and TimePicker (for the fields shown) that hands
// the picked time to the listener when confirmed.
package pickerbuilder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerBuilder {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener listener;
    /** year, month, day, hour, minute, second */
    private boolean[] shownFields = {true, true, true, false, false, false};
    private Integer backgroundColor;

    public DateTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DateTimePickerBuilder setShownFields(boolean[] shownFields) {
        this.shownFields = shownFields;
        return this;
    }

    /** The library draws the unit labels once in the middle row; the platform pickers keep their own. */
    public DateTimePickerBuilder setCenterLabel(boolean centerLabel) {
        return this;
    }

    public DateTimePickerBuilder setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public Dialog build() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (backgroundColor != null) {
            content.setBackgroundColor(backgroundColor);
        }
        final DatePicker datePicker = new DatePicker(context);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        if (shownFields[0] || shownFields[1] || shownFields[2]) {
            content.addView(datePicker);
        }
        if (shownFields[3] || shownFields[4]) {
            content.addView(timePicker);
        }
        return new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute());
                        listener.onTimeSelect(picked.getTime(), null);
                    }
                })
                .create();
    }
}
