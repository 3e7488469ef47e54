package com.telvito.birthdayplus.sns;

/**
 * A failed social sign-in, with the reason as message.
 */
public class SnsException extends Exception {
    private static final long serialVersionUID = 1L;

    public SnsException(String message) {
        super(message);
    }
}
