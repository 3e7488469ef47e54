/*
 * Fills a wheel with solar or lunar year, month and day labels from LunarPickerItems and converts
 * between wheel indexes and calendar values. Most setters replace the adapter with an
 * ArrayWheelAdapter over the returned labels, and the WithDefault variants then select an index.
 * Years map to index year - 1902, and months and days to value - 1; the getters undo that.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telvito.birthdayplus.adapter.ArrayWheelAdapter;
import com.telvito.birthdayplus.utils.LunarPickerItems;

import app.calendar.LunarCalendar;

public class DateWheelView extends WheelView {

    public DateWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns the 1-based wheel position into a value that skips the leap entry when leap month L
     * follows entry L. With L = 4, positions 1 to 4 give 1 to 4, position 5 gives -4 and position
     * 6 gives 5. With no leap month the position is returned as it is.
     */
    public int adjustLunarDay(int displayedIndex) {
        int leapMonth = LunarCalendar.getLeapMonth(displayedIndex); // 获取闰月
        int index = getCurrentItem() + 1; // 当前选择的索引

        if (leapMonth == 0) {
            return index; // 没有闰月，直接返回
        }

        if (index == leapMonth + 1) {
            // 选中的是闰月的显示位置，转换为负值
            return -leapMonth;
        }

        return index <= leapMonth ? index : index - 1;
    }

    public void setLunarYearItems() {
        String[] items = LunarPickerItems.getBaseMonthNames();
        setAdapter(new ArrayWheelAdapter<String>(items));
    }

    public void setLunarDaysInMonth(int year, int month) {
        String[] days = LunarPickerItems.getMonthNamesInYear(year, month);
        setAdapter(new ArrayWheelAdapter<>(days));
    }

    public void setLunarDaysWithDefault(int year, int month, int day) {
        String[] days = LunarPickerItems.getMonthNamesInYear(year, month);
        setAdapter(new ArrayWheelAdapter<>(days));
        // Clamps the day to the list length before the shift from 1-based to 0-based: day 30 on a
        // 29-entry list selects index 28.
        int defIndex = Math.min(day, days.length) - 1;
        setCurrentItem(defIndex);
    }

    public void setLunarMonthItems() {
        String[] items = LunarPickerItems.getAllMonthNames();
        setAdapter(new ArrayWheelAdapter<String>(items));
    }

    public void setLunarDayWithMonth(int year, int day) {
        setLunarMonth(year);
        // The lookup result is 1-based, so one is taken off before selecting.
        int defIndex = LunarPickerItems.getLeapAdjustedIndex(year, day);
        setCurrentItem(defIndex - 1);

    }

    public void setLunarYearItemsAll() {
        String[] items = LunarPickerItems.getGanzhiYearNames();
        setAdapter(new ArrayWheelAdapter<String>(items));
    }

    public void setSolarDaysInMonth(int year, int month) {
        String[] days = LunarPickerItems.getDayNamesOfMonth(year, month);
        setAdapter(new ArrayWheelAdapter<String>(days));
    }

    public void setSolarDayWithDefault(int year, int defaultIndex) {
        String[] days = LunarPickerItems.getLunarDayNames(year);
        setAdapter(new ArrayWheelAdapter<>(days));
        int adjustedDefault = Math.min(days.length, defaultIndex) - 1;
        setCurrentItem(adjustedDefault);
    }

    public void setSolarDaysWithDefault(int year, int month, int defaultIndex) {
        setSolarDaysInMonth(year, month);
        int days = LunarCalendar.getSolarMonthDays(year, month);
        // Clamps against LunarCalendar's day count for the month, not against the label list
        // length.
        int adjustedDefault = Math.min(days, defaultIndex) - 1;
        setCurrentItem(adjustedDefault);
    }

    public void setSolarMonthItems() {
        String[] items = LunarPickerItems.getMonthNumbers();
        setAdapter(new ArrayWheelAdapter<String>(items));
    }

    public void setSolarYearItems() {
        String[] items = LunarPickerItems.getYearNumbers();
        setAdapter(new ArrayWheelAdapter<String>(items));
    }


    /**
     * Both getCurrentDay and getCurrentMonth just add 1, so they differ only in which wheel they
     * are called on.
     */
    public int getCurrentDay() {
        return getCurrentItem() + 1;
    }

    public int getCurrentMonth() {
        return getCurrentItem() + 1;
    }

    /**
     * Inverse of the year setters: year 1990 becomes index 88, and index 88 reads back as 1990.
     */
    public int getCurrentYear() {
        return getCurrentItem() + 1902;
    }


    public void setLunarDayWithDefault(int day) {

        setLunarYearItems();
        setCurrentItem(day - 1);
    }

    public void setLunarMonth(int year) {
        String[] month = LunarPickerItems.getLeapAwareMonthNames(year);
        setAdapter(new ArrayWheelAdapter<String>(month));
    }

    public void setLunarMonthWithDefault(int month) {
        setLunarMonthItems();
        setCurrentItem(month - 1);
    }

    public void setLunarYearWithDefault(int year) {
        setLunarYearItemsAll();
        setCurrentItem(year - 1902);
    }

    public void setSolarDay(int monthDays) {
        String[] days = LunarPickerItems.getLunarDayNames(monthDays);
        setAdapter(new ArrayWheelAdapter<String>(days));
    }


    public void setSolarMonthWithDefault(int month) {
        setSolarMonthItems();
        setCurrentItem(month - 1);
    }


    public void setSolarYearWithDefault(int year) {
        setSolarYearItems();
        setCurrentItem(year - 1902);
    }
}
