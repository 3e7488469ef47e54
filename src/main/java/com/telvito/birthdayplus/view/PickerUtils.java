/*
 * Builds the year, month and day lists for a date picker that runs from July 2018 up to today, so
 * no future date can be picked. Also provides a layout-params helper and an arc-to-angle
 * conversion.
 */
package com.telvito.birthdayplus.view;

import android.view.ViewGroup;

import com.telvito.birthdayplus.date.SolarDate;

import java.util.ArrayList;

import app.calendar.LunarCalendar;

public class PickerUtils {
    static ViewGroup.LayoutParams createLayoutParams(int or, int measure) {
        if (or == 1) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measure);
        } else {
            return new ViewGroup.LayoutParams(measure, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public static ArrayList<Integer> getDaysInMonth(int year, int month) {
        ArrayList<Integer> list = new ArrayList<>();
        SolarDate now = SolarDate.today();
        // The current month stops at today, e.g. days 1 to 15 on the 15th. Other months use
        // LunarCalendar.daysInMonth.
        int d = (year == now.getYear() && month == now.getMonth()) ? now.getDay() : LunarCalendar.daysInMonth(year, month);
        for (int i = 1; i <= d; i++) {
            list.add(i);
        }
        return list;
    }

    public static ArrayList<Integer> getMonthsInYear(int year) {
        ArrayList<Integer> list = new ArrayList<>();
        SolarDate now = SolarDate.today();
        // 2018 starts at month 7, and the current year ends at the current month.
        int m = year == 2018 ? 7 : 1;
        int e = year == now.getYear() ? now.getMonth() : 12;
        for (int i = m; i <= e; i++) {
            list.add(i);
        }
        return list;
    }

    public static ArrayList<Integer> getYears() {
        ArrayList<Integer> list = new ArrayList<>();
        SolarDate now = SolarDate.today();
        for (int i = 2018; i <= now.getYear(); i++) {
            list.add(i);
        }
        return list;
    }

    static double arcToDegrees(int arc, float radius) {
        // Arc divided by radius is the angle in radians. For example, arc 31 and radius 10 give
        // 31*180/(π*10) ≈ 177.6 degrees.
        return ((arc * 180.0) / (Math.PI * radius));
    }
}
