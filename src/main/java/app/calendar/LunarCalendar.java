package app.calendar;

import android.icu.util.ChineseCalendar;

import com.telvito.birthdayplus.date.SolarDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Chinese lunar calendar data and names, and, as an object, one Gregorian day (month 1-12).
 *
 * The lunar months of a year come from the platform's Chinese calendar (android.icu). A lunar
 * year is numbered by the Gregorian year its new year falls in. Months in a year are counted two
 * ways: by number (a leap month is the negative of the month it follows, as LunarDate keeps it),
 * and by position 1-13, which counts a leap month as its own month.
 */
public class LunarCalendar {

    public static final String[] BASE_MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    public static final String[] monthNames = BASE_MONTH_NAMES;
    public static final String[] MONTH_NAMES = BASE_MONTH_NAMES;
    /** The twelve month names, then the twelve leap month names. */
    public static final String[] ALL_MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月", "闰正月", "闰二月", "闰三月", "闰四月", "闰五月",
            "闰六月", "闰七月", "闰八月", "闰九月", "闰十月", "闰冬月", "闰腊月"};
    public static final String[] dayNames = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八",
            "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一",
            "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    public static final String[] DAY_NAMES = dayNames;

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] SOLAR_TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬",
            "小雪", "大雪", "冬至"};
    /** Minutes from the 1900 reference moment to each solar term, index 0 being 小寒. */
    private static final int[] TERM_MINUTES = {0, 21208, 42467, 63836, 85337, 107014, 128867, 150921,
            173149, 195551, 218072, 240693, 263343, 285989, 308563, 331033, 353350, 375494, 397447, 419210,
            440795, 462224, 483532, 504758};
    /** 1900-01-06 02:05 UTC, the 小寒 the term table counts from. */
    private static final long TERM_BASE_MILLIS = -2208549300000L;
    private static final double TROPICAL_YEAR_MILLIS = 31556925974.7;
    private static final String[] CONSTELLATIONS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** The first day of each constellation, from 水瓶座 (January 20) on. */
    private static final int[][] CONSTELLATION_STARTS = {{1, 20}, {2, 19}, {3, 21}, {4, 20}, {5, 21},
            {6, 22}, {7, 23}, {8, 23}, {9, 23}, {10, 24}, {11, 23}, {12, 22}};
    private static final int CHINESE_YEAR_OFFSET = 2637;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** One lunar month: its number (negative for a leap month), length and first solar day. */
    private static class MonthInfo {
        int month;
        int days;
        SolarDate start;
    }

    private static final HashMap<Integer, ArrayList<MonthInfo>> YEARS = new HashMap<>();

    // ---- lunar months of a year ----

    /** The lunar months of the year in order: 12, or 13 with a leap month. */
    private static synchronized ArrayList<MonthInfo> months(int lunarYear) {
        ArrayList<MonthInfo> list = YEARS.get(lunarYear);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        ChineseCalendar cc = new ChineseCalendar();
        cc.clear();
        cc.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + CHINESE_YEAR_OFFSET);
        cc.set(ChineseCalendar.MONTH, 0);
        cc.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        cc.set(ChineseCalendar.DAY_OF_MONTH, 1);
        cc.set(ChineseCalendar.HOUR_OF_DAY, 12);
        long start = cc.getTimeInMillis();
        while (cc.get(ChineseCalendar.EXTENDED_YEAR) == lunarYear + CHINESE_YEAR_OFFSET) {
            MonthInfo info = new MonthInfo();
            int number = cc.get(ChineseCalendar.MONTH) + 1;
            info.month = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? -number : number;
            info.start = solarOf(start);
            cc.add(ChineseCalendar.MONTH, 1);
            long next = cc.getTimeInMillis();
            info.days = (int) Math.round((next - start) / (double) DAY_MILLIS);
            list.add(info);
            start = next;
        }
        YEARS.put(lunarYear, list);
        return list;
    }

    private static SolarDate solarOf(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new SolarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** The lunar date of a Gregorian day, or null when it cannot be worked out. */
    public static LunarDate toLunarDate(int year, int month, int day) {
        try {
            Calendar g = new GregorianCalendar(year, month - 1, day, 12, 0, 0);
            ChineseCalendar cc = new ChineseCalendar();
            cc.setTimeInMillis(g.getTimeInMillis());
            int lunarYear = cc.get(ChineseCalendar.EXTENDED_YEAR) - CHINESE_YEAR_OFFSET;
            int lunarMonth = cc.get(ChineseCalendar.MONTH) + 1;
            boolean leap = cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
            return new LunarDate(lunarYear, leap ? -lunarMonth : lunarMonth, cc.get(ChineseCalendar.DAY_OF_MONTH));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The month a leap month follows in this lunar year (a leap fourth month gives 4), or 0. */
    public static int getLeapMonth(int lunarYear) {
        for (MonthInfo info : months(lunarYear)) {
            if (info.month < 0) {
                return -info.month;
            }
        }
        return 0;
    }

    /** Days (29 or 30) of the month at the position 1-13 in the lunar year; 0 past the last. */
    public static int getLunarMonthDays(int lunarYear, int position) {
        ArrayList<MonthInfo> list = months(lunarYear);
        if (position < 1 || position > list.size()) {
            return 0;
        }
        return list.get(position - 1).days;
    }

    /** Days from January 1 to the lunar new year of the same Gregorian year. */
    public static int getNewYearOffset(int lunarYear) {
        SolarDate newYear = months(lunarYear).get(0).start;
        return new SolarDate(lunarYear, 1, 1).daysTo(newYear);
    }

    // ---- Gregorian months ----

    public static int getSolarMonthDays(int year, int month) {
        switch (month) {
            case 2:
                return isLeapYear(year) ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    private static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static int daysInMonth(int year, int month) {
        return getSolarMonthDays(year, month);
    }

    public static int getMonthDayCount(int year, int month) {
        return getSolarMonthDays(year, month);
    }

    /** The last day of the Gregorian month. */
    public static int lastDayOfMonth(int year, int month) {
        return getSolarMonthDays(year, month);
    }

    /** The most days the month can have in any year (29 for February). */
    public static int getLunarDayCount(int month) {
        return getSolarMonthDays(2000, month);
    }

    public static int daysInYear(int year) {
        return isLeapYear(year) ? 366 : 365;
    }

    /** How many of the twelve month names a picker shows up to the given position: at most 12. */
    public static int getMonthNameCount(int year, int position) {
        return Math.max(1, Math.min(position, BASE_MONTH_NAMES.length));
    }

    // ---- names ----

    /** "正月"; a negative (leap) month gives "闰正月". */
    public static String getMonthName(int month) {
        if (month < 0) {
            return "闰" + BASE_MONTH_NAMES[-month - 1];
        }
        return BASE_MONTH_NAMES[month - 1];
    }

    /** The label a calendar cell shows on the first day of a lunar month. */
    public static String getMonthLabel(int month) {
        return getMonthName(month);
    }

    /** "初三" and so on. */
    public static String getDayLabel(int day) {
        return dayNames[day - 1];
    }

    /** The sexagenary name of the year: 1984 gives "甲子". */
    public static String getGanzhiYear(int year) {
        int i = Math.floorMod(year - 4, 60);
        return GAN[i % 10] + ZHI[i % 12];
    }

    public static String getYearName(int year) {
        return getGanzhiYear(year);
    }

    /** "正月初三". */
    public static String formatMonthDay(int month, int day) {
        return getMonthName(month) + getDayLabel(day);
    }

    /** "甲子年正月初三". */
    public static String formatLunarDate(int year, int month, int day) {
        return getYearName(year) + "年" + formatMonthDay(month, day);
    }

    public static String formatDate(int year, int month, int day) {
        return formatLunarDate(year, month, day);
    }

    /**
     * The zodiac animal of the date's year. With byLichun the year changes at 立春, otherwise at
     * the lunar new year.
     */
    public static String getZodiac(SolarDate date, boolean byLichun) {
        int year;
        if (byLichun) {
            year = date.getYear();
            int lichunDay = getSolarTermDay(year, 2);
            if (date.getMonth() == 1 || (date.getMonth() == 2 && date.getDay() < lichunDay)) {
                year--;
            }
        } else {
            LunarDate lunar = date.toLunarDate();
            year = lunar != null ? lunar.getYear() : date.getYear();
        }
        return ANIMALS[Math.floorMod(year - 4, 12)];
    }

    // ---- solar terms ----

    /** Day of month of the solar term (0 小寒 ... 23 冬至) in the Gregorian year. */
    private static int getSolarTermDay(int year, int index) {
        long millis = (long) (TROPICAL_YEAR_MILLIS * (year - 1900) + TERM_MINUTES[index] * 60000L) + TERM_BASE_MILLIS;
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(millis);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** The solar term falling on the date (0 小寒 ... 23 冬至), or -1. */
    public static int getSolarTermIndex(int year, int month, int day) {
        for (int index = (month - 1) * 2; index <= (month - 1) * 2 + 1; index++) {
            if (getSolarTermDay(year, index) == day) {
                return index;
            }
        }
        return -1;
    }

    /** The name of the solar term falling on the date, or an empty string. */
    public static String getHolidayName(int year, int month, int day) {
        int index = getSolarTermIndex(year, month, day);
        return index == -1 ? "" : SOLAR_TERMS[index];
    }

    // ---- constellations ----

    /** 0 水瓶座 ... 11 摩羯座. */
    public static int getConstellationIndex(int month, int day) {
        int index = month - 1;
        if (day < CONSTELLATION_STARTS[index][1]) {
            index--;
        }
        return Math.floorMod(index, 12);
    }

    public static String getConstellationName(int index) {
        return CONSTELLATIONS[index];
    }

    public static String getConstellation(int month, int day) {
        return getConstellationName(getConstellationIndex(month, day));
    }

    // ---- one Gregorian day ----

    private final int year;
    private final int month;
    private final int day;

    public LunarCalendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static LunarCalendar today() {
        SolarDate today = SolarDate.today();
        return new LunarCalendar(today.getYear(), today.getMonth(), today.getDay());
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** 0 is Sunday ... 6 Saturday. */
    public int getWeekDay() {
        return new SolarDate(year, month, day).getDayOfWeek();
    }

    /** Days of this day's Gregorian month. */
    public int getMonthDays() {
        return getSolarMonthDays(year, month);
    }

    /** Days from this day to the other: positive when the other is later. */
    public int daysBetween(LunarCalendar other) {
        return new SolarDate(year, month, day).daysTo(new SolarDate(other.year, other.month, other.day));
    }

    /** "2024年3月5日". */
    public String getDateLabel() {
        return String.format(Locale.CHINA, "%d年%d月%d日", year, month, day);
    }

    /** The day of the week: "星期二". */
    public String getDetailLabel() {
        return new SolarDate(year, month, day).getWeek();
    }
}
