/*
 * Builds the cells of one solar month view: it backs up from the 1st to the chosen first weekday,
 * then makes at least 35 cells. Birthday days come from PersonManager plus the user's own birth
 * data, which is converted from lunar to solar when needed. Each cell gets its day number, flags
 * for today, in-month, birthday, festival and weekend days, and a subtitle. The subtitle is picked
 * from a festival name, a lunar holiday name, or a lunar month or day label. Two helpers turn Unix
 * seconds into a month or day in the default time zone.
 */
package app.calendar;

import android.content.Context;

import app.forum.UserFlags;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

public class CalendarGrid {

    /**
     * 获取指定月份，在一个月视图中应该显示哪些日期
     *
     * @param year 年份
     * @param month 月份，范围[1,12]。注意，与农历月份无关
     * @param firstDayOfWeek 每周的第一天是周几
     */
    public static ArrayList<UserFlags> buildMonthGrid(
            Context context, int year, int month, int firstDayOfWeek) {
        // 本月有生日的日期
        Set<Integer> naZhuriSet = PersonManager.getInstance().getBirthdayDays(year, month);

        BirthData birthData = MyApplication.getInstance().getUserBirthData();
        if (birthData != null && birthData.isDateSet()) {
            // A lunar birthday is placed in the previous and this year's lunar calendar and kept
            // only if its solar date falls in the shown year and month.
            if (birthData.isLunar()) {
                // Trying year - 1 catches lunar birthdays late in the lunar year, which land in
                // January or February of the shown solar year; isValid drops dates that lunar year
                // does not have.
                for (int lunarYear = year - 1; lunarYear <= year; lunarYear++) {
                    LunarDate lunarDate = new LunarDate(lunarYear, birthData.getMonth(), birthData.getDay());
                    if (lunarDate.isValid()) {
                        SolarDate birthSolarDate = lunarDate.toSolarDate();
                        if (birthSolarDate.getYear() == year && birthSolarDate.getMonth() == month) {
                            naZhuriSet.add(birthSolarDate.getDay());
                        }
                    }
                }
            } else {
                // Solar birthdays match on month alone; the birth year plays no part.
                if (month == birthData.getMonth()) {
                    naZhuriSet.add(birthData.getDay());
                }
            }
        }

        SolarDate startDate = new SolarDate(year, month, 1);
        int dayOfWeek = startDate.getDayOfWeek();
        // Example with firstDayOfWeek 0: a 1st on weekday 3 moves back 3 days; with firstDayOfWeek
        // 5, a 1st on weekday 2 moves back 2 - 5 + 7 = 4 days.
        if (dayOfWeek > firstDayOfWeek) {
            startDate.addDays((dayOfWeek - firstDayOfWeek) * (-1));
        } else if (dayOfWeek < firstDayOfWeek) {
            startDate.addDays((dayOfWeek - firstDayOfWeek + 7) * (-1));
        }

        ArrayList<UserFlags> monthGrid = new ArrayList<>();

        SolarDate todaySolarDate = SolarDate.today();

        // After 35 cells the loop continues only while inside the month, so it may stop mid-week:
        // a 31-day month whose 1st is cell 6 ends with 37 cells.
        for (int i = 0; i < 35 || startDate.getMonth() == month; i++) {
            UserFlags item = new UserFlags();
            item.setTitle(startDate.getDay() + "");

            if (todaySolarDate.isSameDay(startDate)) {
                item.setEnabled(true);
            }

            if (startDate.getMonth() == month) {
                item.setExpanded(true);
                if (naZhuriSet.contains(startDate.getDay())) {
                    item.setVisible(true);
                }
            }


            String lunarHolidayName = Festivals.getFirstFestivalName(startDate.getYear(), startDate.getMonth(),
                    startDate.getDay());
            // A festival name wins over a lunar holiday name, and only festival days are marked
            // locked.
            if (lunarHolidayName.equals("")) {
                lunarHolidayName = LunarCalendar.getHolidayName(startDate.getYear(), startDate.getMonth(), startDate
                        .getDay());
            } else {
                item.setLocked(true);
            }

            if (lunarHolidayName.equals("")) {
                LunarDate lunarDate = startDate.toLunarDate();
                // Lunar day 1 shows the month label instead of the day label.
                if (lunarDate.getDay() == 1) {
                    lunarHolidayName = LunarCalendar.getMonthLabel(lunarDate.getMonth());
                } else {
                    lunarHolidayName = LunarCalendar.getDayLabel(lunarDate.getDay());
                }
            }

            // The cell's solar year, month and day go into these three setters.
            item.onIndexChanged(startDate.getYear());
            item.onItemCount(startDate.getMonth());
            item.setLevel(startDate.getDay());
            item.setSubtitle(lunarHolidayName);
            item.setEnabled(startDate.isSameDay(todaySolarDate));

            // A day-of-week of 0 or 6 marks the cell selected.
            boolean selected = startDate.getDayOfWeek() == 0 || startDate.getDayOfWeek() == 6;
            item.setSelected(selected);

            monthGrid.add(item);
            startDate.addDays(1);
        }
        return monthGrid;
    }

    public static ArrayList<UserFlags> buildMonthGridFor(Context context, SolarDate solarDate) {
        // Fixes firstDayOfWeek at 0.
        return buildMonthGrid(context, solarDate.getYear(), solarDate.getMonth(), 0);
    }

    public static int getMonthFromSeconds(long unixTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(unixTime * 1000);
        // Calendar.MONTH is zero-based, hence + 1; 0 seconds gives 1 in a UTC zone.
        return cal.get(Calendar.MONTH) + 1;
    }

    public static int getDayFromSeconds(long unixTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(unixTime * 1000);
        return cal.get(Calendar.DAY_OF_MONTH);
    }
}
