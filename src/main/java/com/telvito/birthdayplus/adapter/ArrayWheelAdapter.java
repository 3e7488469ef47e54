package com.telvito.birthdayplus.adapter;

/**
 * Wheel adapter over an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public String getItem(int index) {
        if (items == null || index < 0 || index >= items.length || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String item = getItem(i);
            if (item != null && item.length() > max) {
                max = item.length();
            }
        }
        return max;
    }
}
