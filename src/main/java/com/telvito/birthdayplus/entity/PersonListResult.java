package com.telvito.birthdayplus.entity;

public class PersonListResult {

    private java.util.List<Object> persons;

    public java.util.List<Object> getPersons() {
        return persons;
    }
}
