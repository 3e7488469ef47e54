/*
 * Holds a list of profession items that starts empty and is replaced as a whole by setProfessions.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import adapter.AdapterItem;
import app.forum.ProfessionItem;

public class ProfessionResp implements AdapterItem {
    private ArrayList<ProfessionItem> professions = new ArrayList<>();

    public ArrayList<ProfessionItem> getProfessions() {
        return professions;
    }

    public void setProfessions(ArrayList<ProfessionItem> professions) {
        this.professions = professions;
    }
}
