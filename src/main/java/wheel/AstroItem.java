package wheel;

public class AstroItem {

    private String value;

    public String getValue() {
        return value;
    }
}
