package com.telvito.birthdayplus.api;

public class SignInInfo {

    private int signInDays;
    private int points;
    private boolean signedIn;

    public int getSignInDays() {
        return signInDays;
    }

    public int getPoints() {
        return points;
    }

    public boolean isSignedIn() {
        return signedIn;
    }
}
