// Stand-in for CalendarView (haibin, 1.x API): keeps the shown month, the marked (scheme) dates and whether the
// year picker is open, and reports date and year changes to its listeners. The month grid itself is not drawn.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends FrameLayout {
    public interface OnDateChangeListener {
        void onDateChange(Calendar calendar);

        void onYearChange(int year);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar);
    }

    private OnDateChangeListener dateChangeListener;
    private OnDateSelectedListener dateSelectedListener;
    private final List<Calendar> schemeDates = new ArrayList<>();
    private boolean yearSelectLayoutVisible;
    private Calendar current = today();

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Calendar today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        return new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        dateChangeListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setSchemeDate(List<Calendar> dates) {
        schemeDates.clear();
        if (dates != null) {
            schemeDates.addAll(dates);
        }
        invalidate();
    }

    public List<Calendar> getSchemeDate() {
        return schemeDates;
    }

    /** Opens the year picker on the given year. */
    public void showSelectLayout(int year) {
        yearSelectLayoutVisible = true;
        if (dateChangeListener != null) {
            dateChangeListener.onYearChange(year);
        }
    }

    /** Closes the year picker and shows the month at the given index (months since January 1900). */
    public void closeSelectLayout(int position) {
        yearSelectLayoutVisible = false;
        Calendar c = new Calendar(1900 + position / 12, position % 12 + 1, 1);
        current = c;
        if (dateChangeListener != null) {
            dateChangeListener.onDateChange(c);
        }
    }

    public boolean isYearSelectLayoutVisible() {
        return yearSelectLayoutVisible;
    }

    /** Goes back to today's month and selects today. */
    public void scrollToCurrent() {
        yearSelectLayoutVisible = false;
        current = today();
        if (dateChangeListener != null) {
            dateChangeListener.onDateChange(current);
        }
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(current);
        }
    }
}
