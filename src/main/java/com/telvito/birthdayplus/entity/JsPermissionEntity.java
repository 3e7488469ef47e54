/*
 * Holds a named permission with an expireTime and a list of TimedItem entries. The fields are
 * package-private, so classes in this package can read and write them without the accessors.
 * permissions has no initialiser and stays null until setPermissions runs.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.TimedItem;

public class JsPermissionEntity implements AdapterItem {
    long expireTime;
    ArrayList<TimedItem> permissions;
    String name;

    public long getExpireTime() {
        return expireTime;
    }

    public ArrayList<TimedItem> getPermissions() {
        return permissions;
    }

    public String getName() {
        return name;
    }

    public void setExpireTime(long expire) {
        this.expireTime = expire;
    }

    public void setPermissions(ArrayList<TimedItem> perms) {
        this.permissions = perms;
    }

    public void setName(String permName) {
        this.name = permName;
    }
}
