/*
 * Holds two lists of movement configuration entities and a list of string tags, all starting
 * empty, and defines equality for the class. equals looks only at the first-movement lists,
 * comparing their sizes and then each pair's count and sort order. Second movements and tags play
 * no part, so objects that differ only there compare equal.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.MovementConfigEntity;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class MovementConfigResp implements AdapterItem, Serializable {
    private ArrayList<MovementConfigEntity> firstMovements = new ArrayList<>();
    private ArrayList<MovementConfigEntity> secondMovements = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();

    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<MovementConfigEntity> getFirstMovements() {
        return firstMovements;
    }

    public ArrayList<MovementConfigEntity> getSecondMovements() {
        return secondMovements;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setFirstMovements(ArrayList<MovementConfigEntity> firstMovements) {
        this.firstMovements = firstMovements;
    }

    public void setSecondMovements(ArrayList<MovementConfigEntity> secondMovements) {
        this.secondMovements = secondMovements;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof MovementConfigResp)) {
            return false;
        }
        MovementConfigResp n = (MovementConfigResp) obj;
        // Each entry of this list is checked against the entry at the same position in the other
        // list.
        if (this.getFirstMovements().size() != n.getFirstMovements().size()) {
            return false;
        }
        // Sizes already match, so get(i) stays in range on both lists; a null entry in either list
        // throws NullPointerException at getCount.
        for (int i = 0; i < this.getFirstMovements().size(); i++) {
            MovementConfigEntity m1 = this.getFirstMovements().get(i);
            MovementConfigEntity m2 = n.getFirstMovements().get(i);
            // Example: entries with count 2 and sort order 1 versus count 2 and sort order 3
            // differ on sort order, so equals returns false; no other entity fields are compared.
            if (m1.getCount() != m2.getCount() || m1.getSortOrder() != m2.getSortOrder()) {
                return false;
            }
        }
        // True when both first-movement lists have the same length and every pair matches.
        return true;
    }
}
