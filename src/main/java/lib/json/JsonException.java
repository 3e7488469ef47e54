package lib.json;

/**
 * A value could not be put into JSON parameters.
 */
public class JsonException extends Exception {
    private static final long serialVersionUID = 1L;

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
