package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * A contact's id, name and phone.
 */
public class ContactEntity implements Serializable {

    /**
     * Fixed, so serialised contacts stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String phone;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    /**
     * Name and phone joined by two spaces; a field never set prints as null.
     */
    @Override
    public String toString() {
        return name + "  " + phone;
    }

    public void setEmail(String email) {
    }

    private String tip;

    public void setTip(String tip) {
        this.tip = tip;
    }
}
