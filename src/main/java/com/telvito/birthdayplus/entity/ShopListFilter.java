package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds no fields, so a serialized instance carries no values.
 */
public class ShopListFilter implements Serializable {
    public void setFilterHint(String filterHint) {

    }

    public void setFilterTitle(String filterTitle) {

    }

    public void setFilterValues(ArrayList<ShopFilterValue> filterValues) {

    }
}
