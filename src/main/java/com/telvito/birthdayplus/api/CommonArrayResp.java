/*
 * A generic list response whose items list stays null until addItem or a setter provides it.
 * getItems and getList both return that same list, so either can return null.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.util.ArrayList;
import java.util.List;

public class CommonArrayResp<T> implements AdapterItem {

    private ArrayList<T> items;

    public void addItem(T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getList() {
        return items;
    }

    /**
     * Builds a short preview of the list. Three items yield the first two, and more than four
     * yield the first four. Any other count (0, 1, 2 or 4) yields all of them, so five items give
     * four and three give two.
     */
    public List<T> getPreviewItems() {
        List<T> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        if (items.size() == 3) {
            result.add(items.get(0));
            result.add(items.get(1));
        } else if (items.size() > 4) {
            result.add(items.get(0));
            result.add(items.get(1));
            result.add(items.get(2));
            result.add(items.get(3));
        } else {
            result.addAll(items);
        }
        return result;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    public void setList(ArrayList<T> items) {
        this.items = items;
    }
}
