/*
 * Result of a login: an account session, a user person and a loggedIn flag, each stored
 * independently of the others.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.telvito.birthdayplus.entity.Person;

import app.forum.SnsAccountInfo;

public class LoginResp implements AdapterItem {

    private SnsAccountInfo session = null;
    private Person user = null;

    /**
     * False until setLoggedIn(true) is called. It is not derived from session or user, so a
     * response that has a session can still report false.
     */
    private boolean loggedIn;

    public LoginResp() {
    }

    /**
     * Stores the given session; user stays null and loggedIn stays false.
     */
    public LoginResp(SnsAccountInfo session) {
        this.session = session;
    }

    public SnsAccountInfo getSession() {
        return session;
    }


    public Person getUser() {
        return user;
    }

    public void setSession(SnsAccountInfo session) {
        this.session = session;
    }

    public void setUser(Person user) {
        this.user = user;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
