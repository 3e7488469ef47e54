package app.forum;

public class DataPoint {

    private String axisLabel;
    private String valueText;
    /** Position on the chart in pixels, set by the chart views. */
    public int x;
    public int y;
    private double value;
    private String label;

    public String getAxisLabel() {
        return axisLabel;
    }

    public String getValueText() {
        return valueText;
    }

    public int getX() {
        return x;
    }

    public double getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setAxisLabel(String axisLabel) {
        this.axisLabel = axisLabel;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
