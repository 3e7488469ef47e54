/*
 * Holds an int width and height, plus month, day, value, label and price fields that have setters
 * only. The three show methods are empty hooks that ignore their message.
 */
package app.forum;

public class Dimensions {
    private int width;

    /**
     * Empty: the text is not stored or shown, and no field changes.
     */
    public void showTip(String str) {
    }

    private int height;

    public void showError(String str) {
    }

    public void showMessage(String str) {
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    // ---- A priced calendar day (CalendarParser) ----
    private int month;
    private int day;
    private String value;
    private String label;
    private String price;

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
