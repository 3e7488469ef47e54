/*
 * Holds a list of PayTypeItem entries for an adapter row, plus a label; setPayTypeItems and
 * setItems replace the same list reference, and the label can only be set.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class PdTypeInfo implements AdapterItem, Serializable {
    private ArrayList<PayTypeItem> payTypeItems = new ArrayList();

    public ArrayList<PayTypeItem> getPayTypeItems() {
        return this.payTypeItems;
    }

    public void setPayTypeItems(ArrayList<PayTypeItem> payTypeItems) {
        this.payTypeItems = payTypeItems;
    }

    /**
     * Takes a string and drops it.
     */
    public void noopString(String s) {
    }

    private String label;

    public void setItems(ArrayList<PayTypeItem> payTypeItems) {
        this.payTypeItems = payTypeItems;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
