package com.telvito.birthdayplus.entity;

import java.util.ArrayList;

/** The DNA questionnaire for one gender: its categories in order. */
public class DnaCategoryList {

    private ArrayList<DnaCategory> categories;

    public ArrayList<DnaCategory> getCategories() {
        return categories;
    }
}
