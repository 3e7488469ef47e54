package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * The editors' pick shown in place of a brand on the older goods detail: whether the goods count
 * as a cake, and the page the pick opens.
 */
public class EditorPick implements Serializable {
    private boolean cake;
    private String url;

    public boolean isCake() {
        return cake;
    }

    public String getUrl() {
        return url;
    }
}
