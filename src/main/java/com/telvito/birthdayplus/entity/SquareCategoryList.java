package com.telvito.birthdayplus.entity;

import java.util.ArrayList;

/**
 * The server's answer listing the square's channels (square_info): the records under "items".
 */
public class SquareCategoryList {

    private ArrayList<SquareCategory> items;

    public ArrayList<SquareCategory> getItems() {
        return items == null ? new ArrayList<SquareCategory>() : items;
    }
}
