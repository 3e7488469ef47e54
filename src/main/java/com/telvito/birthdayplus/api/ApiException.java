package com.telvito.birthdayplus.api;

/**
 * A failed server call as the older callers see it: the HTTP status, the server's message and the
 * raw response body.
 */
public class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int code;
    private final String responseBody;

    public ApiException(int code, String message, String responseBody) {
        super(message);
        this.code = code;
        this.responseBody = responseBody;
    }

    public ApiException(BirthdayPlusException cause) {
        this(cause.getCode(), cause.getMessage(), cause.getDetail());
    }

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
