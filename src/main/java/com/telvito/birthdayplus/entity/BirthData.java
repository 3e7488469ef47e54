/*
 * Models one birthday as a year, month and day in either the solar or the lunar calendar, and
 * works out when it next falls and how it sorts. The compute methods take an optional reference
 * date, where null means today. They also take an optional BooleanHolder, which is set when the
 * next occurrence was moved or depends on how a leap month is chosen. computeSortKey picks a
 * days-until count by mode and calendar. getSortKey caches that count with its flag on first call,
 * and no setter clears the cache. An unknown year, as isInvalidDate reports it, blocks conversion
 * between calendars.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.date.SolarDate;

import java.io.Serializable;

import app.calendar.LunarCalendar;
import app.calendar.LunarDate;

/**
 * 表示一个生日
 */
public class BirthData implements Comparable<BirthData>, Serializable {
    /**
     * A fixed id keeps serialized instances readable as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = -4143412603702614517L;
    /**
     * The BooleanHolder value computed together with cachedSortKey, handed out by
     * getSortKeyWithFlag.
     */
    private boolean cachedFlag = false;
    protected int day;
    protected int year;
    protected int month;
    /**
     * -1 means not computed yet. getSortKey and getSortKeyWithFlag fill it on first use.
     */
    private int cachedSortKey = -1;
    /**
     * 0 阳历 1 阴历
     */
    protected int calendar = 0;
    /**
     * 显示模式<br/>
     * 0 原始生日模式（农历/阳历）<br/>
     * 1 取阳历与农历生日中较近的一个<br/>
     */
    protected int mode;
    protected int extra;
    /**
     * 以分钟计数的时间
     */
    protected int timeMinutes;
    /**
     * 闰月标识
     */
    protected int leapMonth = 0;

    /**
     * An empty birthday. Month and day 0 make isDateSet false, year 0 counts as unknown, and
     * timeMinutes -1 marks no time of day. The three-argument constructor leaves timeMinutes at 0.
     */
    public BirthData() {
        this.year = 0;
        this.month = 0;
        this.day = 0;
        timeMinutes = -1;
    }

    public BirthData(int year1, int month1, int day1) {
        year = year1;
        month = month1;
        day = day1;
        // A negative month is taken as a lunar date, so calendar becomes 1. The month value itself
        // is kept as given.
        if (month < 0) {
            calendar = 1;
        }
    }

    /**
     * Days from today to the next lunar-calendar occurrence, whatever calendar the birthday is
     * stored in.
     */
    public int getDaysToNext() {
        return computeDaysTo(null, null);

    }

    /**
     * 计算距下一个农历生日的天数
     *
     * @param date   参考日期 如果date为null，表示为当天日期
     * @param holder 外部显示标识，标识该生日是否为重复生日
     */
    public int computeDaysTo(SolarDate date, BooleanHolder holder) {
        LunarDate nextBirthday = computeLunarBirthday(date, holder);
        if (nextBirthday != null) {
            SolarDate sDate = nextBirthday.toSolarDate();
            if (date == null) {
                date = SolarDate.today();
            }
            return date.daysUntil(sDate);
        }
        // 9999 when no lunar occurrence exists (date not set, or a solar date with an unknown
        // year), so such entries sort after dated ones.
        return 9999;
    }

    /**
     * In mode 1 this takes whichever of the next solar and next lunar occurrences comes first, and
     * a tie goes to the lunar one. Otherwise the stored calendar decides. A null date means today.
     */
    public SolarDate getNextBirthdayAfter(SolarDate date) {
        if (!isDateSet())
            return null;
        if (mode == 1) {
            SolarDate result1 = getBirthdayAfter(date);
            SolarDate result2 = getLunarBirthdayAfter(date).toSolarDate();
            if (!result1.isBefore(result2)) {
                result1 = result2;
            }
            return result1;
        } else if (isLunar()) {
            return getLunarBirthdayAfter(date).toSolarDate();
        } else {
            return getBirthdayAfter(date);
        }
    }


    /**
     * Counts years, not days, through yearsUntil from the lunar birth date to its next lunar
     * occurrence, floored at 0. It returns -1 when the year is unknown.
     */
    public int daysUntilLunarBirthday() {
        LunarDate ldate = toLunarDate();
        if (ldate != null) {
            int result = ldate.yearsUntil(getNextLunarBirthday());
            return result < 0 ? 0 : result;
        }
        return -1;
    }

    public LunarDate getNextLunarBirthday() {
        return computeLunarBirthday(null, null);
    }

    public LunarDate getLunarBirthdayAfter(SolarDate date) {
        return computeLunarBirthday(date, null);
    }

    public LunarDate computeLunarBirthday(SolarDate date, BooleanHolder flagHolder) {
        if (!isDateSet()) {
            return null;
        }
        // A solar date needs its year to convert to lunar, so an unknown year gives null. A lunar
        // date with an unknown year still works from its stored month and day.
        if (isInvalidDate() && calendar != 1) {
            return null;
        }
        int m = month;
        int d = day;
        // A solar birthday is converted once, from its birth year, to a lunar month and day. That
        // month and day are then searched for in each lunar year.
        if (calendar != 1) {
            LunarDate ldate = toLunarDate();
            m = ldate.getLunarMonth();
            d = ldate.getLunarDay();
        }
        LunarDate current;
        if (date == null) {
            current = LunarDate.getToday();
        } else {
            current = date.toLunarDate();
        }
        // Tries the current lunar year first and moves to the next year only if that occurrence is
        // already before the reference date. For example, a birthday in lunar month 3 seen from
        // lunar month 8 moves to next year.
        LunarDate temp = LunarDate.findLunarDate(m, d, current.getLunarYear(), leapMonth);
        if (temp.isBefore(current)) {
            temp = LunarDate.findLunarDate(m, d, current.getLunarYear() + 1, leapMonth);
        }
        // 标记日期被调整或与另一种闰月取法结果不同的生日
        if (flagHolder != null) {
            // A day different from the one asked for means findLunarDate adjusted the date, and
            // that raises the flag.
            if (d != temp.getLunarDay()) {
                flagHolder.setValue(true);
            } else if (leapMonth == 0) {
                LunarDate lunarH = LunarDate.findLunarDate(m, d, current.getLunarYear(), -1);
                if (!temp.isSameDay(lunarH.isBefore(current)
                        ? LunarDate.findLunarDate(m, d, current.getLunarYear() + 1, -1) : lunarH)) {
                    flagHolder.setValue(true);
                }
            }
        }
        return temp;
    }

    public int daysUntilBirthday() {
        SolarDate sdate = getBirthSolarDate();
        if (sdate != null) {
            int result = sdate.yearsUntil(getBirthdayDate());
            return result < 0 ? 0 : result;
        }
        return -1;
    }

    public SolarDate getBirthdayDate() {
        return computeBirthday(null, null);
    }

    public SolarDate getBirthdayAfter(SolarDate date) {
        return computeBirthday(date, null);
    }

    /**
     * A lunar date with an unknown year can't be converted to solar, so it gives null. A solar
     * date works from its month and day alone.
     */
    public SolarDate computeBirthday(SolarDate date, BooleanHolder flagHolder) {
        if (!isDateSet())
            return null;
        if (isInvalidDate() && calendar == 1)
            return null;
        int m = month;
        int d = day;
        // A lunar birthday uses the solar month and day of its birth date itself, found once
        // through getBirthSolarDate. It does not recompute the solar equivalent for each year.
        if (calendar == 1) {
            SolarDate sdate = getBirthSolarDate();
            m = sdate.getMonth();
            d = sdate.getDay();
        }
        if (date == null) {
            date = SolarDate.today();
        }
        // Same order as the lunar search: this solar year first, then the next year if the date
        // has passed. leapMonth is passed through unchanged.
        SolarDate temp = SolarDate.ofMonthDay(m, d, date
                .getYear(), leapMonth);
        if (temp.isBefore(date)) {
            temp = SolarDate.ofMonthDay(m, d, date.getYear() + 1,
                    leapMonth);
        }
        if (flagHolder != null) {
            // Mirrors the lunar flag rules: the flag is raised by an adjusted day, or, with
            // leapMonth 0, by a different result under -1.
            if (d != temp.getDay()) {
                flagHolder.setValue(true);
            } else if (leapMonth == 0) {
                SolarDate solarH = SolarDate.ofMonthDay(m, d, date.getYear(), -1);
                if (!temp.isSameDay(solarH.isBefore(date) ? SolarDate.ofMonthDay(m, d, date.getYear() + 1, -1) : solarH)) {
                    flagHolder.setValue(true);
                }
            }
        }

        return temp;
    }

    public SolarDate getBirthdayWith(BooleanHolder flagHolder) {
        return computeBirthday(null, flagHolder);
    }

    public int getMode() {
        return mode;
    }

    public int getExtra() {
        return extra;
    }

    /**
     * Whole years from the birth date to today, or -1 when the year is unknown.
     */
    public int getYearsSinceBirth() {
        SolarDate sdate = getBirthSolarDate();
        if (sdate != null) {
            return SolarDate.today().yearsSince(sdate);
        }
        return -1;
    }

    /**
     * null for an unknown year. Otherwise the date is built from the stored fields, and lunar ones
     * are converted to solar.
     */
    public SolarDate getBirthSolarDate() {
        if (isInvalidDate())
            return null;
        if (calendar == 1) {
            return new LunarDate(year, month, day).toSolarDate();
        } else {
            return new SolarDate(year, month, day);
        }
    }

    public int getAge() {
        return getAgeOn(null, null);
    }

    /**
     * Counts days, not years, from date (today when null) to the next solar-calendar occurrence,
     * and returns 9999 when there is none. flagholder goes on to computeBirthday.
     */
    public int getAgeOn(SolarDate date, BooleanHolder flagholder) {
        SolarDate bdate = getBirthdayWith(flagholder);
        if (bdate != null) {
            if (date == null) {
                date = SolarDate.today();
            }
            return date.daysUntil(bdate);
        }
        return 9999;
    }

    public int getTimeMinutes() {
        return timeMinutes;
    }

    public int getYear() {
        return year;
    }

    /**
     * 年份未知（0、1112、3333）
     */
    public boolean isInvalidDate() {
        return year == 3333 || year == 1112 || year == 0;
    }

    /**
     * 是否是特殊日期
     */
    public boolean isSpecialDay() {
        // Compares day with LunarCalendar.lastDayOfMonth for the stored year and month, whichever
        // calendar the date is in.
        int toSpecial = LunarCalendar.lastDayOfMonth(year, month);
        if (day == toSpecial) {
            return true;
        }
        return false;
    }

    /**
     * 生日是否已设置
     */
    public boolean isDateSet() {
        return month != 0 && day != 0;
    }

    /**
     * 是否按农历生日显示
     */
    public boolean isLunarPending() {
        if (mode == 1) {
            // Mode 1 shows lunar only when the next lunar occurrence is strictly nearer. For
            // example, lunar in 5 days and solar in 12 gives true. A tie shows solar, unlike
            // getNextBirthdayAfter.
            return getDaysToNext() < getAge();
        }
        return calendar == 1;
    }

    /**
     * 生日是否尚未设置
     */
    public boolean isDateEmpty() {
        return !isDateSet();
    }

    /**
     * 转换生日阴历/阳历
     */
    public boolean toggleCalendar() {
        // An unknown year blocks conversion, so the call returns false and changes nothing.
        if (isInvalidDate()) {
            return false;
        }
        if (isLunar()) {
            convertToSolar();
        } else {
            convertToLunar();
        }
        return true;
    }

    @Override
    public int compareTo(BirthData another) {
        // Orders by cached sort key, so nearer next occurrences come first and 9999 entries last.
        return getSortKey() - another.getSortKey();
    }

    public void setDay(int dd) {
        this.day = dd;
    }

    /**
     * Rewrites year, month and day in place with the lunar equivalent and sets calendar to 1.
     * leapMonth is left as it was. With an unknown year toLunarDate is null and nothing changes.
     */
    public void convertToLunar() {
        LunarDate result = toLunarDate();
        if (result != null) {
            setYear(result.getLunarYear());
            setMonth(result.getLunarMonth());
            setDay(result.getLunarDay());
            setCalendarType(1);
        }
    }

    public void setCalendarType(int typeCal) {
        // Any non-zero value counts as lunar.
        if (typeCal == 0) {
            calendar = 0;
        } else {
            calendar = 1;
        }
    }

    /**
     * Rewrites the fields in place with the solar equivalent and sets calendar to 0. With an
     * unknown year nothing changes.
     */
    public void convertToSolar() {
        SolarDate result = getBirthSolarDate();
        if (result != null) {
            setYear(result.getYear());
            setMonth(result.getMonth());
            setDay(result.getDay());
            setCalendarType(0);
        }
    }

    public void setMonth(int mm) {
        this.month = mm;
    }

    /**
     * Lunar dates get getFullDateText's lunar formatting, and solar dates get getChineseDate's 年月日
     * text.
     */
    public String getDisplayText() {
        if (calendar == 1) {
            return getFullDateText();
        } else {
            return getChineseDate();
        }
    }

    public void updateDay(int dd) {
        // 0 means leave the day unchanged, whereas setDay stores any value.
        if (dd != 0) {
            this.day = dd;
        }
    }

    /**
     * isLunarPending picks the calendar to show. A solar birthday shown as lunar uses the next
     * lunar occurrence, and a lunar birthday shown as solar uses its next solar date. zerofill
     * pads to two digits, for example 3月5日 becomes 03月05日.
     */
    public String formatMonthDay(boolean zerofill) {
        if (isLunarPending()) {
            if (calendar == 1) {
                return LunarCalendar.formatMonthDay(month, day);
            } else {
                LunarDate date = getNextLunarBirthday();
                return LunarCalendar.formatMonthDay(date.getLunarMonth(), date.getLunarDay());
            }
        } else {
            if (calendar == 1) {
                SolarDate s = getBirthdayDate();
                return zerofill ? String.format("%02d月%02d日", s.getMonth(), s.getDay()) : String.format("%d月%d日", s.getMonth(), s.getDay());
            } else {
                return zerofill ? String.format("%02d月%02d日", month, day) : String.format("%d月%d日", month, day);
            }
        }
    }

    public void updateMonth(int mm) {
        if (mm != 0) {
            this.month = mm;
        }
    }

    public String getMonthDayText() {
        return formatMonthDay(false);
    }

    public void updateYear(int yy) {
        if (yy != 0) {
            this.year = yy;
        }
    }

    /**
     * Always lunar text. Lunar dates are shown as stored and solar ones are converted. An unknown
     * solar year gives an empty string.
     */
    public String getFullDateText() {
        if (calendar == 1) {
            return LunarCalendar.formatDate(year, month, day);
        } else {
            if (!isInvalidDate()) {
                LunarDate result = toLunarDate();
                String year_result = null;
                if (result != null) {
                    year_result = LunarCalendar.formatDate(
                            result.getLunarYear(), result
                                    .getLunarMonth(), result
                                    .getLunarDay());
                } else {
                    year_result = "未知";
                }
                return year_result;
            } else {
                return "";
            }
        }
    }

    public void setMode(int disMode) {
        // Mode 1 needs conversion between calendars, so with an unknown year the mode is forced to
        // 0. Because the year is checked as it stands, set the year before the mode.
        if (isInvalidDate()) {
            mode = 0;
        } else {
            this.mode = disMode;
        }
    }

    /**
     * Lunar dates are converted and shown through SolarDate.toDateString. Solar ones are formatted
     * directly, for example 2000,3,5 gives 2000年03月05日, while year 0 gives 03月05日.
     */
    public String getChineseDate() {
        if (!isDateSet()) {
            return "";
        }

        String cdate;
        if (calendar == 1) {
            if (!isInvalidDate() && getBirthSolarDate() != null) {
                cdate = getBirthSolarDate().toDateString();
            } else {
                cdate = "";
            }
        } else {
            if (isInvalidDate()) {
                cdate = String.format("%02d月%02d日", month, day);
            } else {
                cdate = String.format("%04d年%02d月%02d日",
                        year, month, day);
            }
        }
        return cdate;
    }

    public void setExtra(int disExtra) {
        this.extra = disExtra;
    }

    /**
     * Same cases as getChineseDate, except a known solar date uses dashes, for example 2000-03-05.
     */
    public String getIsoDate() {
        if (!isDateSet()) {
            return "";
        }
        String isoDate = null;
        if (calendar == 1) {
            if (!isInvalidDate() && getBirthSolarDate() != null) {
                isoDate = getBirthSolarDate().toDateString();
            } else {
                isoDate = "";
            }
        } else {
            if (isInvalidDate()) {
                isoDate = String.format("%02d月%02d日", month, day);
            } else {
                isoDate = String.format("%04d-%02d-%02d",
                        year, month, day);
            }
        }
        return isoDate;
    }

    /**
     * 设置闰月标识。
     */
    public void setLeapMonth(int mm) {
        // 0 means no leap preference and turns on the comparison against -1 in the compute
        // methods. The value goes straight to findLunarDate and ofMonthDay.
        leapMonth = mm;
    }

    /**
     * No zero padding, so 545 minutes gives 9时5分.
     */
    public String getTimeText() {
        return getHour() + "时" + getMinute() + "分";
    }

    public void setTimeMinutes(int newTimeMinutes) {
        timeMinutes = newTimeMinutes;
    }

    /**
     * Computed once against today and kept, so a key cached yesterday is still returned today.
     */
    public int getSortKey() {
        if (cachedSortKey == -1) {
            BooleanHolder holder = new BooleanHolder();
            cachedSortKey = computeSortKey(null, holder);
            cachedFlag = holder.getValue();
        }
        return cachedSortKey;
    }

    public void setTimeOfDay(int hour, int minute) {
        // For example 9:05 stores 545, and getHour and getMinute split it back into 9 and 5.
        timeMinutes = hour * 60 + minute;
    }

    /**
     * Mode 1 returns the smaller of the lunar and solar day counts, so 5 and 12 gives 5, and a tie
     * returns the solar count. The flag comes from the solar computation in either case. Outside
     * mode 1, the stored calendar chooses which count is used.
     */
    public int computeSortKey(SolarDate date, BooleanHolder flagholder) {
        if (mode == 1) {
            BooleanHolder holder1 = new BooleanHolder();
            BooleanHolder holder2 = new BooleanHolder();
            int left = computeDaysTo(date, holder1);
            int age = getAgeOn(date, holder2);
            if (flagholder != null) {
                flagholder.setValue(holder2.getValue());
            }
            if (left < age) {
                return left;
            }
            return age;
        }
        if (calendar == 1) {
            return computeDaysTo(date, flagholder);
        }
        return getAgeOn(date, flagholder);
    }

    public void setYear(int newYear) {
        this.year = newYear;
    }

    /**
     * 将标识设为与上一个调用的getSortKey或getSortKey（BooleanHolder）相同，若尚未获取sortkey则会先获取一次。
     */
    public int getSortKeyWithFlag(BooleanHolder flagholder) {
        // Uses the same lazy fill as getSortKey, so both methods share one cached key and flag.
        if (cachedSortKey == -1) {
            BooleanHolder holder = new BooleanHolder();
            cachedSortKey = computeSortKey(null, holder);
            cachedFlag = holder.getValue();
        }
        flagholder.setValue(cachedFlag);
        return cachedSortKey;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return timeMinutes / 60;
    }

    public boolean isLunar() {
        return calendar == 1;
    }

    /**
     * 获取历法类型。0 阳历 1 阴历
     */
    public int getCalendarType() {
        return calendar;
    }

    /**
     * null for an unknown year, since a solar date can't be converted without one.
     */
    public LunarDate toLunarDate() {
        if (isInvalidDate()) {
            return null;
        }
        if (calendar == 1) {
            return new LunarDate(year, month, day);
        }
        return new SolarDate(year, month, day).toLunarDate();
    }

    public int getMinute() {
        return timeMinutes % 60;
    }

    public int getMonth() {
        return month;
    }

    public int getDistance(BirthData data) {
        if (data == null) {
            return 0;
        }
        // Absolute month gap from year*12+month of the stored fields, whatever their calendar. One
        // month is added when the later date's day of month exceeds the earlier one's, or when
        // both fall on their months' last day. For example, 2000-03-10 and 2001-05-20 give
        // 14+1=15.
        int distance = (data.getYear() - year) * 12 + data.getMonth() - month;
        distance = Math.abs(distance);
        SolarDate date1 = getBirthSolarDate();
        SolarDate date2 = data.getBirthSolarDate();
        if ((date1 != null && date2 != null
                && ((date1.isBefore(date2) && data.getDay() > day)
                || (date1.isAfter(date2) && day > data.getDay())))
                || (isSpecialDay() && data.isSpecialDay())) {
            distance += 1;
        }
        return distance;
    }

    /** Month and day are set. */
    public boolean hasBirthday() {
        return isDateSet();
    }

    /** ISLUNAR as stored: 1 lunar, 0 solar. */
    public int getIsLunar() {
        return isLunar() ? 1 : 0;
    }

    /** The date as one key (year-month-day-calendar), equal for equal dates. */
    public String getDateKey() {
        // Unpadded, for example a lunar 1990-8-15 gives "1990-8-15-1".
        return year + "-" + month + "-" + day + "-" + calendar;
    }

    public SolarDate getNextBirthday() {
        // The null reference date means today, through getNextBirthdayAfter.
        return getNextBirthdayAfter(null);
    }

    // ---- The reminder options of a date (ReminderOptionsDialog) ----

    /** 1 or more: remind by both the solar and the lunar date. */
    protected int doubleRemind;

    public int getDoubleRemind() {
        return doubleRemind;
    }

    /** The AlarmSetting bits of the reminder; Person keeps its own. */
    public int getAlarmFlags() {
        return 0;
    }

    /** ISLUNAR as stored: 1 lunar, 0 solar. */
    public void setIsLunar(int lunar) {
        // Goes through setCalendarType, so any non-zero value is stored as lunar.
        setCalendarType(lunar);
    }

    /** With the year unknown the date can't be converted, so only its own calendar can remind. */
    public boolean isSingleCalendar() {
        return isInvalidDate();
    }
}
