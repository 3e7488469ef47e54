/*
 * Holds a lunar year, month and day, with a leap month stored as the negative of its number, and
 * converts it to a solar date by counting days from solar January 1. Validity covers lunar years
 * 1901 to 2051. Ordering and day differences go through the solar date, and ordering returns false
 * when either side is invalid. Static helpers search forward for a year in which a month and day
 * exist and give today's lunar date; several methods only forward to others.
 */
package app.calendar;

import com.telvito.birthdayplus.date.SolarDate;

import java.util.Calendar;

public class LunarDate {

    private int year;
    private int month;
    private int day;

    /**
     * Stores the values unchecked; call isValid before relying on them.
     */
    public LunarDate(int lunarYear, int lunarMonth, int lunarDay) {
        setYear(lunarYear);
        setMonth(lunarMonth);
        setDay(lunarDay);
    }

    /**
     * 日期是否可在农历中表示, chineseYear 范围是[1901, 2051]
     */
    public static boolean isValidLunarDate(int chineseYear, int chineseMonth, int chineseDay) {
        if (chineseYear < 1901 || chineseYear > 2051) {
            return false;
        }

        int leapMonth = LunarCalendar.getLeapMonth(chineseYear);

        // A negative month must name this year's leap month, so a year whose getLeapMonth is 0
        // rejects every negative month.
        if (chineseMonth < 0) {
            if (leapMonth != (-1) * chineseMonth) {
                return false;
            }
        } else if (chineseMonth < 1 || chineseMonth > 12) {
            return false;
        }

        if (chineseDay < 1 || chineseDay > LunarCalendar.getLunarMonthDays(chineseYear,
                adjustForLeapMonth(chineseYear, chineseMonth))) {
            return false;
        }

        return true;
    }

    // 闰二月 -2；2月 2
    // 如果不是闰年，2月为2，3月为3
    // 如果是闰年，2月为2，闰二月为-2，3月为3
    private static int adjustForLeapMonth(int chineseYear, int chineseMonth) {
        // Example with leap month 4: month 3 stays 3, month 4 stays 4, -4 becomes 5 and month 5
        // becomes 6.
        int leapMonth = LunarCalendar.getLeapMonth(chineseYear);
        if (leapMonth != 0) {
            if (chineseMonth > leapMonth) {
                chineseMonth = chineseMonth + 1;
            } else if (leapMonth == (-1) * chineseMonth) {
                chineseMonth = leapMonth + 1;
            }
        }
        return chineseMonth;
    }

    public static LunarDate findLunarDate(int chineseMonth, int chineseDay,
            int startingYear, int daysDiff) {
        int absMonth = Math.abs(chineseMonth);

        // 只有与该年闰月相同的月份保留原来的正负号
        int leapMonth = LunarCalendar.getLeapMonth(startingYear);

        if (leapMonth <= 0 || absMonth != leapMonth) {
            chineseMonth = absMonth;
        }

        int dayOffset = 0;
        // Example: day 30 in a month of 29 days with daysDiff -1 finds day 29 valid and returns
        // day 29 in startingYear; with daysDiff 0 the year advances until that month has 30 days.
        while (!isValidLunarDate(startingYear, chineseMonth, chineseDay)) {
            // Past 2050 the search stops, so the result may fail isValid.
            if (startingYear > 2050) { // 2051年后异常
                break;
            }
            // 日期不存在但偏移后的日期有效时，取前一天
            if (daysDiff != 0 && isValidLunarDate(startingYear, chineseMonth, chineseDay + daysDiff)) {
                dayOffset = 1;
                break;
            }
            startingYear++;
        }

        return new LunarDate(startingYear, chineseMonth, chineseDay - dayOffset);
    }

    public static LunarDate getToday() {
        // Calendar's month is zero-based, hence + 1.
        SolarDate today = new SolarDate(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance()
                .get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        return today.toLunarDate();
    }

    /**
     * 是否是在指定日期之后的日期
     */
    public boolean isAfter(LunarDate lunarDate) {
        // false also covers an invalid date on either side, so false does not mean on or before.
        if (toSolarDate() == null || lunarDate == null || lunarDate.toSolarDate() == null) {
            return false;
        }
        return toSolarDate().isAfter(lunarDate.toSolarDate());
    }

    public boolean isSameDate(LunarDate compare) {
        if (null == compare) {
            return false;
        }

        // Compares the raw fields, so a leap month never equals the regular month of the same
        // number.
        return (year == compare.getYear() && month == compare.getMonth() && day == compare.getDay());
    }

    public String getLunarYearName() {
        return LunarCalendar.formatLunarDate(year, month, day);
    }

    // 返回正月初三
    public String getLunarMonthDayName() {
        return LunarCalendar.formatMonthDay(month, day);
    }

    public int getDay() {
        return day;
    }

    /**
     * 返回计入闰月后的月份序号
     */
    public int getAdjustedMonth() {
        return adjustForLeapMonth(year, month);
    }

    /**
     * 返回农历日的名称
     */
    public String getDayName() {
        // Indexed by day - 1, so day must be at least 1.
        return LunarCalendar.dayNames[getDay() - 1];
    }

    public String getMonthName() {
        // Uses the absolute month, so a leap month shares the regular month's name.
        return LunarCalendar.monthNames[Math.abs(getMonth()) - 1];
    }

    public int getYearDiff(LunarDate lunar) {
        if (lunar == null) {
            return 0;
        } else {
            // The other year minus this one; null gives 0.
            return lunar.getYear() - year;
        }
    }

    /**
     * 返回农历月份，闰月的月份是负数
     */
    public int getMonth() {
        return month;
    }

    public String getSolarDateString() {
        return toSolarDate().toDateString();
    }

    public int getYear() {
        return year;
    }

    public boolean isValid() {
        return isValidLunarDate(year, month, day);
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public SolarDate toSolarDate() {
        if (!isValid()) {
            return null;
        }

        int chineseDiffMonth = adjustForLeapMonth(year, month);
        int solarYear = year;

        // 距离元旦的天数
        int daysFromMonthStartToYearStart = LunarCalendar.getNewYearOffset(year);
        // Adds every earlier lunar month, with leap months included through the adjusted index, so
        // daysDiff is the 1-based day count from solar January 1.
        for (int i = 1; i < chineseDiffMonth; i++) {
            daysFromMonthStartToYearStart += LunarCalendar.getLunarMonthDays(solarYear, i);
        }
        int daysDiff = daysFromMonthStartToYearStart + day;

        int daysInCurrentMonth = LunarCalendar.getSolarMonthDays(solarYear, 1);

        // 距离今年元旦的天数，因为起始日对应今年的元旦
        int daysSpent = daysDiff;

        int solarMonth = 1; // 阳历从1月开始

        // Walks solar months from January and rolls into the next year after December. Example: an
        // offset of 31 with lunar day 1 of month 1 gives daysDiff 32, which passes January's 31
        // days and yields February 1.
        while (daysSpent > daysInCurrentMonth) {
            daysSpent -= daysInCurrentMonth;
            solarMonth++;
            if (solarMonth > 12) {
                solarMonth -= 12;
                solarYear++;
            }
            daysInCurrentMonth = LunarCalendar.getSolarMonthDays(solarYear, solarMonth);
        }

        return new SolarDate(solarYear, solarMonth, daysSpent);
    }

    public int getLunarYear() {
        return year;
    }

    /** The lunar month; a leap month is negative. */
    public int getLunarMonth() {
        return month;
    }

    public int getLunarDay() {
        return day;
    }

    public boolean isSameDay(LunarDate compare) {
        return isSameDate(compare);
    }

    /**
     * 是否是在指定日期之前的日期
     */
    public boolean isBefore(LunarDate lunarDate) {
        if (toSolarDate() == null || lunarDate == null || lunarDate.toSolarDate() == null) {
            return false;
        }
        return toSolarDate().isBefore(lunarDate.toSolarDate());
    }

    /**
     * Whole lunar years from this date to the other, counted like an age: the year difference,
     * one less when the other date's month and day come earlier in the year.
     */
    public int yearsUntil(LunarDate other) {
        int years = other.year - year;
        // A leap month comes right after the month of the same number.
        int thisMonth = Math.abs(month) * 2 + (month < 0 ? 1 : 0);
        int otherMonth = Math.abs(other.month) * 2 + (other.month < 0 ? 1 : 0);
        if (otherMonth < thisMonth || (otherMonth == thisMonth && other.day < day)) {
            years--;
        }
        return years;
    }

    public static LunarDate today() {
        return getToday();
    }

    public static LunarDate create(int chineseMonth, int chineseDay, int startingYear, int daysDiff) {
        return findLunarDate(chineseMonth, chineseDay, startingYear, daysDiff);
    }

    public SolarDate getSolar() {
        return toSolarDate();
    }

    /** Days from this date to the other: positive when the other is later. */
    public int daysTo(LunarDate other) {
        // Both dates must be valid, since toSolarDate returns null for an invalid one.
        return toSolarDate().daysTo(other.toSolarDate());
    }

    public int daysUntil(LunarDate other) {
        return daysTo(other);
    }

    /** The day of the week of the solar day: "星期二". */
    public String getWeek() {
        return toSolarDate().getWeek();
    }

    /** "正月初三". */
    public String getLunarText() {
        return getLunarMonthDayName();
    }
}
