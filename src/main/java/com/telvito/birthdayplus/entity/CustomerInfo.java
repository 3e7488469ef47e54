package com.telvito.birthdayplus.entity;

/**
 * The sender or receiver of an order: user id, name, avatar and the message left with it.
 */
public class CustomerInfo {
    private final String userId;
    private final String name;
    private final String avatar;
    private final String message;

    public CustomerInfo(String userId, String name, String avatar, String message) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMessage() {
        return message;
    }
}
