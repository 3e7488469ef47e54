package wheel;

public class AstroItem {

    private String name;
    private String value;

    public AstroItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The text a wheel shows for this item. */
    @Override
    public String toString() {
        return name;
    }
}
