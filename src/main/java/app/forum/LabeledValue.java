package app.forum;

/**
 * Holds a label and a string value.
 */
public class LabeledValue {
    String value;
    private String label;

    public String getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public void setValue(String str) {
        this.value = str;
    }

    public void setLabel(String str) {
        this.label = str;
    }
}
