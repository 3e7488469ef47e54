package com.telvito.birthdayplus.entity;

public class UserInfo {

    private String uid;
    private String token;
    private java.util.ArrayList<Contact> contacts;
    private boolean registered;
    private java.util.List<Object> bindings;
    private String email;
    private boolean emailVerified;
    private String phone;
    private String uuid;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public java.util.ArrayList<Contact> getContacts() {
        return contacts;
    }

    public boolean isRegistered() {
        return registered;
    }

    public java.util.List<Object> getBindings() {
        return bindings;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public String getPhone() {
        return phone;
    }

    public String getUuid() {
        return uuid;
    }

    public void addContact(Contact contact) {
        if (contacts == null) {
            contacts = new java.util.ArrayList<>();
        }
        contacts.add(contact);
    }
}
