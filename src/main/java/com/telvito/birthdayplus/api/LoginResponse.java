package com.telvito.birthdayplus.api;

public class LoginResponse {

    private String user;
    private boolean newUser;
    private String account;

    public String getUser() {
        return user;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getAccount() {
        return account;
    }
}
