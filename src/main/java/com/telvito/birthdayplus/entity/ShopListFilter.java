/*
 * Serializable filter definition: a label, a name and a list of ShopFilterValue options, each
 * written through its own setter.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopListFilter implements Serializable {
    public void setFilterHint(String filterHint) {

    }

    public void setFilterTitle(String filterTitle) {

    }

    public void setFilterValues(ArrayList<ShopFilterValue> filterValues) {

    }

    private String label;
    private String name;
    /**
     * Null until setValues; the list given is stored, not copied.
     */
    private ArrayList<ShopFilterValue> values;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValues(ArrayList<ShopFilterValue> values) {
        this.values = values;
    }
}
