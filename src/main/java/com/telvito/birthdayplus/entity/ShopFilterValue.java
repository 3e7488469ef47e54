/*
 * Serializable label and value pair for one filter option, written through setLabel and setValue;
 * the class has no getters.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class ShopFilterValue implements Serializable {
    public void setValueCode(String valueCode) {

    }

    public void setValueText(String valueText) {

    }

    private String label;
    private String value;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
