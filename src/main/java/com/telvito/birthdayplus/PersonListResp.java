package com.telvito.birthdayplus;

public class PersonListResp {

    private int code;
    private java.util.List<com.telvito.birthdayplus.entity.Person> persons;

    public int getCode() {
        return code;
    }

    public java.util.List<com.telvito.birthdayplus.entity.Person> getPersons() {
        return persons;
    }
}
