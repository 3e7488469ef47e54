package com.telvito.birthdayplus.dao;

import app.calendar.LunarCalendar;

/**
 * The four pillars (生辰八字) of a solar birth date and clock hour, and what the fortune screen reads
 * from them: the stems and branches, their five elements (五行), 纳音, the ten gods of the stems and
 * the strength of each element. The year turns at 立春 and the month at the 节 of each solar month;
 * the hour is the clock hour 0-23. Element arrays run 金, 水, 木, 火, 土.
 */
public class BaziCalculator {

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    /** Element of each stem. */
    private static final String[] GAN_ELEMENT = {"木", "木", "火", "火", "土", "土", "金", "金", "水", "水"};
    /** Element of each branch. */
    private static final String[] ZHI_ELEMENT = {"水", "土", "木", "木", "土", "火", "火", "土", "金", "金", "土", "水"};
    /** 纳音 of each pair of the sixty-day cycle, from 甲子乙丑 on. */
    private static final String[] NAYIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水",
            "城头土", "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "砂中金", "山下火",
            "平地木", "壁上土", "金箔金", "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土",
            "天上火", "石榴木", "大海水"};
    /** The order of the element arrays. */
    private static final String[] ELEMENTS = {"金", "水", "木", "火", "土"};

    // ---- the pillars as indexes into the sixty-day cycle ----

    private static int julianDay(int year, int month, int day) {
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    /** Day of the solar month on which the given solar term (0 小寒 ... 23 冬至) falls. */
    private static int termDay(int year, int month, int term) {
        int days = LunarCalendar.getSolarMonthDays(year, month);
        for (int d = 1; d <= days; d++) {
            if (LunarCalendar.getSolarTermIndex(year, month, d) == term) {
                return d;
            }
        }
        return month == 2 ? 4 : 6;
    }

    /** Stem index 0-9 and branch index 0-11 of the four pillars, as {stem, branch} pairs. */
    private static int[][] pillars(int year, int month, int day, int hour) {
        // The year of the pillars starts at 立春 (term 2, in February).
        int baziYear = year;
        if (month < 2 || (month == 2 && day < termDay(year, 2, 2))) {
            baziYear--;
        }
        int yearStem = Math.floorMod(baziYear - 4, 10);
        int yearBranch = Math.floorMod(baziYear - 4, 12);

        // Each solar month's first term (小寒, 立春, 惊蛰 ...) starts the month of the next branch.
        int monthBranch = day >= termDay(year, month, (month - 1) * 2) ? month % 12 : (month - 1) % 12;
        int firstStem = (yearStem % 5) * 2 + 2; // the stem of the 寅 month
        int monthStem = Math.floorMod(firstStem + Math.floorMod(monthBranch - 2, 12), 10);

        int dayIndex = Math.floorMod(julianDay(year, month, day) + 49, 60);
        int dayStem = dayIndex % 10;
        int dayBranch = dayIndex % 12;

        int hourBranch = hour < 0 ? 0 : ((hour + 1) / 2) % 12;
        int hourStem = ((dayStem % 5) * 2 + hourBranch) % 10;

        return new int[][]{{yearStem, yearBranch}, {monthStem, monthBranch}, {dayStem, dayBranch},
                {hourStem, hourBranch}};
    }

    private static int cycleIndex(int stem, int branch) {
        for (int i = 0; i < 60; i++) {
            if (i % 10 == stem && i % 12 == branch) {
                return i;
            }
        }
        return 0;
    }

    private static int elementIndex(String element) {
        for (int i = 0; i < ELEMENTS.length; i++) {
            if (ELEMENTS[i].equals(element)) {
                return i;
            }
        }
        return -1;
    }

    // ---- what the screen reads ----

    /** The four pillars, e.g. {"庚午", "辛巳", "甲子", "丙寅"}. */
    public static String[] getPillars(int year, int month, int day, int hour) {
        int[][] p = pillars(year, month, day, hour);
        String[] out = new String[4];
        for (int i = 0; i < 4; i++) {
            out[i] = GAN[p[i][0]] + ZHI[p[i][1]];
        }
        return out;
    }

    /** The elements of each pillar, stem first: "金火". The third one's first character is the day master's. */
    public static String[] getWuXing(int year, int month, int day, int hour) {
        int[][] p = pillars(year, month, day, hour);
        String[] out = new String[4];
        for (int i = 0; i < 4; i++) {
            out[i] = GAN_ELEMENT[p[i][0]] + ZHI_ELEMENT[p[i][1]];
        }
        return out;
    }

    /** The 纳音 of each pillar, e.g. "路旁土". */
    public static String[] getNaYin(int year, int month, int day, int hour) {
        int[][] p = pillars(year, month, day, hour);
        String[] out = new String[4];
        for (int i = 0; i < 4; i++) {
            out[i] = NAYIN[cycleIndex(p[i][0], p[i][1]) / 2];
        }
        return out;
    }

    /** Yin or yang and element of each stem, e.g. "阳木"; the second character is the element. */
    public static String[] getStemElements(int year, int month, int day, int hour) {
        int[][] p = pillars(year, month, day, hour);
        String[] out = new String[4];
        for (int i = 0; i < 4; i++) {
            out[i] = (p[i][0] % 2 == 0 ? "阳" : "阴") + GAN_ELEMENT[p[i][0]];
        }
        return out;
    }

    /** The ten god (十神) of each stem seen from the day stem; the day stem itself is "日主". */
    public static String[] getChartLabels(int year, int month, int day, int hour) {
        int[][] p = pillars(year, month, day, hour);
        int me = p[2][0];
        String[] out = new String[4];
        for (int i = 0; i < 4; i++) {
            out[i] = i == 2 ? "日主" : tenGod(me, p[i][0]);
        }
        return out;
    }

    private static String tenGod(int me, int other) {
        // Elements in the order of generation: 木 火 土 金 水.
        int a = me / 2;
        int b = other / 2;
        boolean same = me % 2 == other % 2;
        switch (Math.floorMod(b - a, 5)) {
            case 0:
                return same ? "比肩" : "劫财";
            case 1:
                return same ? "食神" : "伤官";
            case 2:
                return same ? "偏财" : "正财";
            case 3:
                return same ? "七杀" : "正官";
            default:
                return same ? "偏印" : "正印";
        }
    }

    /** The name of the two-hour period of a clock hour, e.g. "子" for 23-1. */
    public static String getHourName(int hour) {
        if (hour < 0) {
            return "";
        }
        return ZHI[((hour + 1) / 2) % 12];
    }

    /** How many of the eight characters belong to each element, in the order 金, 水, 木, 火, 土. */
    public int[] getElementCounts(int year, int month, int day, int hour) {
        int[] counts = new int[5];
        for (String pair : getWuXing(year, month, day, hour)) {
            counts[elementIndex(pair.substring(0, 1))]++;
            counts[elementIndex(pair.substring(1, 2))]++;
        }
        return counts;
    }

    /** "齐全" when all five elements appear, else "缺" and the missing ones. */
    public static String getWuXingSummary(int year, int month, int day, int hour) {
        int[] counts = new BaziCalculator().getElementCounts(year, month, day, hour);
        StringBuilder missing = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            if (counts[i] == 0) {
                missing.append(ELEMENTS[i]);
            }
        }
        return missing.length() == 0 ? "齐全" : "缺" + missing;
    }

    /** "金2个 水1个 ..." for the eight characters. */
    public static String getWuXingCountText(int year, int month, int day, int hour) {
        int[] counts = new BaziCalculator().getElementCounts(year, month, day, hour);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            if (i > 0) {
                sb.append(" ");
            }
            sb.append(ELEMENTS[i]).append(counts[i]).append("个");
        }
        return sb.toString();
    }

    /**
     * The strength of each element, in the order 金, 水, 木, 火, 土: every stem and branch adds 1 to
     * its element, weighted by how the element fares in the season of the month branch (旺 1.2,
     * 相 1.1, 休 1.0, 囚 0.9, 死 0.8).
     */
    public static double[] getElementValues(int year, int month, int day, int hour) {
        int[][] p = pillars(year, month, day, hour);
        String season = ZHI_ELEMENT[p[1][1]];
        double[] values = new double[5];
        for (int i = 0; i < 4; i++) {
            String stem = GAN_ELEMENT[p[i][0]];
            String branch = ZHI_ELEMENT[p[i][1]];
            values[elementIndex(stem)] += seasonWeight(season, stem);
            values[elementIndex(branch)] += seasonWeight(season, branch);
        }
        return values;
    }

    private static final String CYCLE = "木火土金水";

    private static double seasonWeight(String season, String element) {
        // Position of the element after the season's element in the generating cycle.
        int d = Math.floorMod(CYCLE.indexOf(element) - CYCLE.indexOf(season), 5);
        switch (d) {
            case 0:
                return 1.2; // 旺
            case 1:
                return 1.1; // 相: generated by the season
            case 4:
                return 1.0; // 休: generates the season
            case 3:
                return 0.9; // 囚: controls the season
            default:
                return 0.8; // 死: controlled by the season
        }
    }

    /** Each value as its share of the total, so the five add up to 1. */
    public static double[] toScores(double[] values) {
        double total = 0;
        for (double v : values) {
            total += v;
        }
        double[] scores = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            scores[i] = total == 0 ? 0 : values[i] / total;
        }
        return scores;
    }

    /** The classical nature of a day master's element. */
    public static String getDayMasterComment(String element) {
        switch (element) {
            case "木":
                return "木主仁，其性直，其情和";
            case "火":
                return "火主礼，其性急，其情恭";
            case "土":
                return "土主信，其性重，其情厚";
            case "金":
                return "金主义，其性刚，其情烈";
            case "水":
                return "水主智，其性聪，其情善";
            default:
                return "";
        }
    }

    /**
     * What the season of the birth month asks of the day master: in its own season it is strong
     * and wants the element that controls it; in the season that weakens it, the one that
     * generates it.
     */
    public static String getSeasonalReference(int year, int month, int day, int hour) {
        int[][] p = pillars(year, month, day, hour);
        String me = GAN_ELEMENT[p[2][0]];
        String season = ZHI_ELEMENT[p[1][1]];
        int i = CYCLE.indexOf(me);
        String generator = String.valueOf(CYCLE.charAt(Math.floorMod(i - 1, 5)));
        String controller = String.valueOf(CYCLE.charAt(Math.floorMod(i + 3, 5)));
        String output = String.valueOf(CYCLE.charAt(Math.floorMod(i + 1, 5)));
        double weight = seasonWeight(season, me);
        if (weight >= 1.1) {
            return me + "日主得令而旺，宜用" + controller + "、" + output + "泄秀。";
        }
        return me + "日主失令而弱，宜用" + generator + "生扶，忌" + controller + "。";
    }
}
