/*
 * Holds one page of recommended persons for the feed's recommend module, with a total count, a
 * more-pages flag, the module mode and a second persons list. setItems and setRecommPersons both
 * replace the recommended list, and getWonders and setWonders read and write the same field as
 * getPersons. Both lists start empty, so readers see null only after a setter is passed null.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommModuleResp implements AdapterItem, Serializable {
    private ArrayList<RecommPerson> recommPersons = new ArrayList<>();
    private ArrayList<Person> persons = new ArrayList<>();
    private int total;
    private boolean hasMore;

    public ArrayList<RecommPerson> getRecommPersons() {
        return recommPersons;
    }

    /**
     * Builds a new list of only the entries whose selected flag is set, keeping their original
     * order; the result is empty when none are selected.
     */
    public ArrayList<RecommPerson> getSelectedPersons() {
        ArrayList<RecommPerson> list = new ArrayList<>();
        for (RecommPerson person : recommPersons) {
            if (person.isSelected())
                list.add(person);
        }
        return list;
    }

    public ArrayList<Person> getPersons() {
        return persons;
    }

    /**
     * Copies recommPersons into a new list typed as Person, which works because RecommPerson
     * extends Person; adding to or removing from the returned list leaves recommPersons unchanged.
     */
    public ArrayList<Person> toPersonList() {
        ArrayList<Person> p = new ArrayList<>();
        for (RecommPerson r : recommPersons) {
            p.add(r);
        }
        return p;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setRecommPersons(ArrayList<RecommPerson> recommPersons) {
        this.recommPersons = recommPersons;
    }

    public void setItems(ArrayList<RecommPerson> items) {
        this.recommPersons = items;
    }

    // Read by the feed's recommend module: whether contact access was granted, which mode
    // (0 recommended persons, 1 famous people born that day) and the famous people of mode 1.
    private boolean permission;
    private int type;

    public boolean hasPermission() {
        return permission;
    }

    public void setPermission(boolean permission) {
        this.permission = permission;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Person> getWonders() {
        return persons;
    }

    public void setWonders(ArrayList<Person> wonders) {
        this.persons = wonders;
    }
}
