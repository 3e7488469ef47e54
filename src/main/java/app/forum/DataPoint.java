package app.forum;

public class DataPoint {

    private String axisLabel;
    private String valueText;
    private int x;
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
}
