package com.telvito.birthdayplus.entity;

public class FriendList {

    private java.util.List<Object> list;
    private java.util.Collection<? extends com.telvito.birthdayplus.entity.Person> persons;

    public java.util.List<Object> getList() {
        return list;
    }

    public java.util.Collection<? extends com.telvito.birthdayplus.entity.Person> getPersons() {
        return persons;
    }
}
