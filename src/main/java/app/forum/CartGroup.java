/*
 * A group of cart items with its own name, code, quantity, stock, and checked and expanded flags.
 * The group's own fields are stored alongside the item list and are not computed from it.
 */
package app.forum;

import java.util.ArrayList;

public class CartGroup {

    private String name;
    private String code;
    private int quantity;
    private int stock;
    private boolean checked;
    private boolean expanded;
    /**
     * Starts empty, so getItems is non-null until setItems stores null. setItems keeps the
     * caller's list reference rather than a copy.
     */
    private ArrayList<CartItem> items = new ArrayList<>();

    public int getQuantity() {
        return quantity;
    }

    public ArrayList<CartItem> getItems() {
        return items;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getStock() {
        return stock;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isChecked() {
        return checked;
    }

    public void ignoreNote(String s) {

    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void ignoreFlag(boolean b) {

    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setItems(ArrayList<CartItem> items) {
        this.items = items;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /** The options of a vote (see VoteParser), kept in items. */
    public ArrayList<CartItem> getOptions() {
        // Returns the same list object as getItems, so a change made through either name is seen
        // through both.
        return items;
    }
}
