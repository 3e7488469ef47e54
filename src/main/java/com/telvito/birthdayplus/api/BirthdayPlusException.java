/*
 * An exception that carries an int code and an optional detail alongside its message. When built
 * with code 406, it posts 0 on the default EventBus with the tag "blocked_by_the_system". This
 * happens at construction, whether or not the exception is ever thrown.
 */
package com.telvito.birthdayplus.api;

import org.simple.eventbus.EventBus;

public class BirthdayPlusException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * 0 when the exception is built from a message only.
     */
    private int code;
    /**
     * Null unless the three-argument constructor is used.
     */
    private String detail;

    public String getDetail() {
        return detail;
    }

    public int getCode() {
        return code;
    }

    public BirthdayPlusException(String detailMessage) {
        super(detailMessage);
        code = 0;
        if (getCode() == 406) {
            EventBus.getDefault().post(0, "blocked_by_the_system");
        }
    }

    public BirthdayPlusException(int code, String message) {
        super(message);
        this.code = code;
        if (getCode() == 406) {
            EventBus.getDefault().post(0, "blocked_by_the_system");
        }
    }

    public BirthdayPlusException(int code, String message, String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
        if (getCode() == 406) {
            EventBus.getDefault().post(0, "blocked_by_the_system");
        }
    }
}
