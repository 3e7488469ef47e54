/*
 * Holds a group's name and long id with getters only, so this class itself offers no way to set
 * them.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class Group implements Serializable {
    private String name;
    private long id;

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

}
