/*
 * Plain pair of a value string and a label string.
 */
package app.forum;

public class LabeledValue {
    /**
     * Package-private, so classes in app.forum can write it directly without going through
     * setValue.
     */
    String value;
    private String label;

    public String getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
