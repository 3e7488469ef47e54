/*
 * Base for list event hooks (items loaded, page change, error, message) that do nothing here. It
 * also carries a priority, a title, a subtitle and a list of Callbacks items.
 */
package app.forum;

import java.util.ArrayList;

/**
 * @Description: 列表回调
 */
public class ListCallbacks {
    /**
     * Empty: the given list is not stored, so getItems changes only through setItems.
     */
    public void onItemsLoaded(ArrayList<Callbacks> arrayList) {

    }

    public void onPageChanged(int i) {

    }

    public void onError(String s) {
    }

    public void onMessage(String s) {
    }

    private int priority;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Null until setItems runs; the getter returns the stored reference itself.
     */
    private ArrayList<Callbacks> items;

    public ArrayList<Callbacks> getItems() {
        return items;
    }

    public void setItems(ArrayList<Callbacks> items) {
        this.items = items;
    }
}
