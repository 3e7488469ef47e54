/*
 * Holds a single string value. onChange is an empty hook that does not update it.
 */
package app.forum;

public class Preference {
    private String value;

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void onChange(String value) {
    }
}
