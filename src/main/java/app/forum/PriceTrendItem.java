package app.forum;

/**
 * One point of a price trend: its label, the value as sent and as a number.
 */
public class PriceTrendItem {

    private String title;
    private String valueText;
    private double value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
