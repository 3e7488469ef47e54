/*
 * Holds one token string and a set of list, title, message, batch, warning, refresh and status
 * hooks that are empty and store nothing.
 */
package app.forum;

import java.util.ArrayList;

public class Session {
    private String token;

    public Session() {
        new ArrayList();
        new ArrayList();
        new ArrayList();
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void onListLoaded(ArrayList<String> arrayList) {

    }

    public void onTitle(String s) {

    }

    public void onMessage(String s) {

    }

    public void onBatch(ArrayList<String> arrayList) {

    }

    public void onWarning(String s) {

    }

    public void onRefresh(ArrayList<String> arrayList) {

    }

    public void onStatus(int i) {

    }

    /** A personality trait's name (the parser keeps it as the token). */
    public String getName() {
        // Goes through getToken, so a subclass that overrides getToken also changes getName.
        // setToken is the only writer of the value.
        return getToken();
    }
}
