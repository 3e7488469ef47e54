/*
 * Holds a named birthday with a note, a lunar flag and a numeric year, month and day, and formats
 * that date for display.
 */
package app.forum;

public class BirthdayInfo {
    private String name;
    private String note;
    private boolean lunar;
    private int year;
    private int month;
    private int day;

    public int getDay() { return day; }

    /**
     * Returns an empty string when any part is 0, which is the int default for an unset field.
     * Otherwise it joins the numbers with the year, month and day characters, so 2020, 3 and 5
     * give 2020年3月5日 with no zero padding. The lunar flag is not consulted.
     */
    public String getFormattedDate() {
        if (year == 0 || month == 0 || day == 0) return "";
        StringBuilder builder = new StringBuilder();
        builder.append(year)
                .append("年")
                .append(month)
                .append("月")
                .append(day)
                .append("日");
        return builder.toString();
    }

    public String getNote() { return note; }

    public int getMonth() { return month; }

    public String getName() { return name; }

    public int getYear() { return year; }

    public boolean isLunar() { return lunar; }

    public void setDay(int day) { this.day = day; }

    public void setNote(String note) { this.note = note; }

    public void setLunar(boolean lunar) { this.lunar = lunar; }

    public void setMonth(int month) { this.month = month; }

    public void setName(String name) { this.name = name; }

    public void setYear(int year) { this.year = year; }
}
