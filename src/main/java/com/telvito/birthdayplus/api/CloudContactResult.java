package com.telvito.birthdayplus.api;

public class CloudContactResult {

    private java.util.Map<String,com.telvito.birthdayplus.entity.Person> contacts;

    public java.util.Map<String,com.telvito.birthdayplus.entity.Person> getContacts() {
        return contacts;
    }
}
