package com.telvito.birthdayplus.api;

/**
 * The failure passed to onError/onFailure of the older callbacks: the server's error code and
 * message. It is a BirthdayPlusException, so it can go wherever one is expected.
 */
public class ApiError extends BirthdayPlusException {
    private static final long serialVersionUID = 1L;

    public ApiError(int code, String message) {
        super(code, message);
    }

    public ApiError(BirthdayPlusException cause) {
        super(cause.getCode(), cause.getMessage(), cause.getDetail());
    }
}
