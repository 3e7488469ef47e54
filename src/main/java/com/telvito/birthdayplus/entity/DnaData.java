package com.telvito.birthdayplus.entity;

import java.util.ArrayList;
import java.util.HashMap;

/** The user's saved DNA answers: for each category key, the values chosen. */
public class DnaData {

    private HashMap<String, ArrayList<String>> selections;

    public HashMap<String, ArrayList<String>> getSelections() {
        return selections;
    }
}
