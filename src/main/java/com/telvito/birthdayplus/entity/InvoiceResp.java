/*
 * Wraps the list of InvoiceItem entries an adapter shows; the list is stored and returned as the
 * same object.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class InvoiceResp implements AdapterItem {
    private ArrayList<InvoiceItem> items;

    public ArrayList<InvoiceItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<InvoiceItem> items) {
        this.items = items;
    }
}
