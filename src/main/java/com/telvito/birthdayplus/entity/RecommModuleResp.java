package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lists start empty rather than null; total and hasMore have no setters in this class.
 */
public class RecommModuleResp implements AdapterItem, Serializable {
    private ArrayList<RecommPerson> recommPersons = new ArrayList<>();
    private ArrayList<Person> persons = new ArrayList<>();
    private int total;
    private boolean hasMore;

    public ArrayList<RecommPerson> getRecommPersons() {
        return recommPersons;
    }

    /**
     * New list of entries whose selected flag is true, in order; empty when none are selected.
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
     * RecommPerson extends Person, so each entry is added as is.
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
}
