package app.forum;

/**
 * One privilege of an order with its label and amount.
 */
public class PrivilegeItem {

    private String label;
    private double value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
