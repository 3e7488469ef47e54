/*
 * Serializable pair of a label and an integer price; the class has getters only, no setters.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class ShopItemPrice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String label;

    private int price;

    public String getLabel() {
        return label;
    }

    public int getPrice() {
        return price;
    }

}
