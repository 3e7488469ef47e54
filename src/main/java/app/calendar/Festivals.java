/*
 * Finds the named festivals on a solar date and appends them as FestivalEvent objects to a
 * caller's list. Each day is checked first for a solar term, then for lunar festivals on its lunar
 * date, then for fixed or weekday-based solar festivals, and that order decides which name
 * getFirstFestivalName returns. A flag limits solar terms to two indices, and a month variant runs
 * the day check for every day of a solar month.
 */
package app.calendar;

import com.telvito.birthdayplus.date.Festival;
import com.telvito.birthdayplus.date.FestivalEvent;
import com.telvito.birthdayplus.date.SolarDate;

import java.util.ArrayList;

/**
 * 收集公历农历节日
 */

public class Festivals {

    public static String getFirstFestivalName(int year, int month, int day) {
        // A fresh list is used; the cast holds because every entry added below is a FestivalEvent.
        ArrayList<CalendarEvent> eventList = new ArrayList<>();
        collectFestivals(year, month, day, eventList);
        if (eventList.size() == 0) {
            return "";
        }
        return ((FestivalEvent) eventList.get(0)).getFestival().getName();
    }

    public static void collectFestivals(int year, int month, int day, ArrayList<CalendarEvent> results) {
        collectFestivalsOnDay(year, month, day, results, true);
    }


    // 收集指定日期的节日，SolarTerm为false时只收集其中两个节气
    public static void collectFestivalsOnDay(int year, int month, int day,
            ArrayList<CalendarEvent> results, boolean SolarTerm) {
        SolarDate date = new SolarDate(year, month, day);
        LunarDate lunarDate = date.toLunarDate();

        // -1 marks a day with no solar term; Festival codes are the index plus 1.
        int index = LunarCalendar.getSolarTermIndex(year, month, day);
        if (SolarTerm && index != -1) {
            results.add(new FestivalEvent(Festival.findByCode(index + 1), date));
        } else if (!SolarTerm && (index == 23 || index == 6)) {
            results.add(new FestivalEvent(Festival.findByCode(index + 1), date));
        }


        // A null lunar date returns here, skipping both the lunar and the solar festivals below; a
        // solar term is already added by this point.
        if (null == lunarDate)
            return;

        if (lunarDate.getMonth() == 1) {
            if (lunarDate.getDay() == 1)
                results.add(new FestivalEvent(Festival.CHUNJIE, date));
            else if (lunarDate.getDay() == 15)
                results.add(new FestivalEvent(Festival.YUANXIAO, date));
        }

        if (lunarDate.getMonth() == 5 && lunarDate.getDay() == 5)
            results.add(new FestivalEvent(Festival.DUANWU, date));
        if (lunarDate.getMonth() == 7 && lunarDate.getDay() == 7)
            results.add(new FestivalEvent(Festival.QIXI, date));

        if (lunarDate.getMonth() == 8 && lunarDate.getDay() == 15)
            results.add(new FestivalEvent(Festival.ZHONGQIU, date));
        if (lunarDate.getMonth() == 9 && lunarDate.getDay() == 9)
            results.add(new FestivalEvent(Festival.CHONGYANG, date));
        if (lunarDate.getMonth() == 7 && lunarDate.getDay() == 15)
            results.add(new FestivalEvent(Festival.ZHONGYUAN, date));
        // The last day of lunar month 12 is found from that month's length under its leap-adjusted
        // index, so 29-day and 30-day months both work.
        if (lunarDate.getMonth() == 12) {
            if (lunarDate.getDay() == 8)
                results.add(new FestivalEvent(Festival.LABA, date));
            else if (lunarDate.getDay() == 23)
                results.add(new FestivalEvent(Festival.XIAONIAN, date));
            else if (lunarDate.getDay() == LunarCalendar.getLunarMonthDays(
                    lunarDate.getYear(), lunarDate.getAdjustedMonth()))
                results.add(new FestivalEvent(Festival.CHUXI, date));
        }

        if (date.getMonth() == 1 && date.getDay() == 1)
            results.add(new FestivalEvent(Festival.YUANDAN, date));
        if (date.getMonth() == 2 && date.getDay() == 14)
            results.add(new FestivalEvent(Festival.QINGRENJIE, date));
        if (date.getMonth() == 3) {
            if (date.getDay() == 8)
                results.add(new FestivalEvent(Festival.FUNVJIE, date));
            else if (date.getDay() == 12)
                results.add(new FestivalEvent(Festival.ZHISHUJIE, date));
            else if (date.getDay() == 14)
                results.add(new FestivalEvent(Festival.BAISEQINGRENJIE, date));
        }
        if (date.getMonth() == 4 && date.getDay() == 1)
            results.add(new FestivalEvent(Festival.YURENJIE, date));

        // ceil(day / 7) tells which occurrence of its weekday a date is: day 8 gives 1 + 1 = 2,
        // day 14 gives 2 + 0 = 2, and day 15 gives 3; here it must be the second day-of-week 0.
        if (date.getMonth() == 5) {
            if (date.getDay() == 1)
                results.add(new FestivalEvent(Festival.LAODONGJIE, date));
            else if (date.getDay() == 4)
                results.add(new FestivalEvent(Festival.QINGNIANJIE, date));
            else if (date.getDayOfWeek() == 0
                    && (date.getDay() / 7 + (date.getDay() % 7 > 0 ? 1 : 0)) == 2)
                results.add(new FestivalEvent(Festival.MUQINJIE, date));
            // Outside the else-if chain, so day 12 adds a second event when it is also that
            // weekday.
            if (date.getDay() == 12)
                results.add(new FestivalEvent(Festival.HUSHIJIE, date));
        }
        // Same occurrence count as in May, here the third day-of-week 0, which falls on days 15 to
        // 21.
        if (date.getMonth() == 6) {
            if (date.getDay() == 1)
                results.add(new FestivalEvent(Festival.ERTONGJIE, date));
            else if (date.getDayOfWeek() == 0
                    && (date.getDay() / 7 + (date.getDay() % 7 > 0 ? 1 : 0)) == 3)
                results.add(new FestivalEvent(Festival.FUQINJIE, date));
        }
        if (date.getMonth() == 9 && date.getDay() == 10)
            results.add(new FestivalEvent(Festival.JIAOSHIJIE, date));
        if (date.getMonth() == 10 && date.getDay() == 1)
            results.add(new FestivalEvent(Festival.GUOQINJIE, date));

        // The fourth weekday 4 falls on days 22 to 28, so it never competes with day 1 or day 11
        // in this chain.
        if (date.getMonth() == 11) {
            if (date.getDay() == 1)
                results.add(new FestivalEvent(Festival.WANSHENGJIE, date));
            else if (date.getDayOfWeek() == 4
                    && (date.getDay() / 7 + (date.getDay() % 7 > 0 ? 1 : 0)) == 4)
                results.add(new FestivalEvent(Festival.GANENJIE, date));
            else if (date.getDay() == 11)
                results.add(new FestivalEvent(Festival.GUANGGUNJIE, date));
        }


        if (date.getMonth() == 12) {
            if (date.getDay() == 24)
                results.add(new FestivalEvent(Festival.PINGANYE, date));
            else if (date.getDay() == 25)
                results.add(new FestivalEvent(Festival.SHENGDANJIE, date));
        }
    }

    public static void collectFestivalsInMonth(int year, int month,
            ArrayList<CalendarEvent> eventList, boolean SolarTerm) {
        // Appends to the given list without clearing it, one call per day.
        int days = LunarCalendar.getSolarMonthDays(year, month);
        for (int i = 1; i <= days; i++) {
            collectFestivalsOnDay(year, month, i, eventList, SolarTerm);
        }
    }
}
