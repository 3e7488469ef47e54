/*
 * Collects ContactEntity entries one at a time through addContact. getContacts returns that list
 * itself, in the order added.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.ContactEntity;
import adapter.AdapterItem;

import java.util.ArrayList;

public class ContactListResp implements AdapterItem {
    private ArrayList<ContactEntity> contacts = new ArrayList<>();


    public void addContact(ContactEntity contact) {
        contacts.add(contact);
    }

    public ArrayList<ContactEntity> getContacts() {
        return contacts;
    }
}
