package com.talnedor.framework.adapter.recycler.util;

import androidx.annotation.NonNull;

import java.util.List;

import app.ui.adapter.ItemRenderer;

/**
 * An adapter whose rows are drawn by item renderers: the data, the item type of each entry and
 * the renderer for a type (see adapter2.MultiItemAdapter).
 */
public interface IAdapter<T> {
    void setData(List<T> data);

    List<T> getData();

    @NonNull
    Object getItemType(T t, int position);

    /**
     * A new renderer for rows of the given item type.
     */
    @NonNull
    ItemRenderer<T> createItem(Object type);
}
