/*
 * Mutable category record holding a name, level, index, weight, tags, note, balance, icon, id,
 * promotions and type. isHighPriority is the only member with logic: it tests the index against a
 * fixed set of values. active starts true, and every other field keeps its Java default until set.
 */
package app.forum;

import java.util.ArrayList;

public class Category {
    private boolean active = true;
    private String name;
    private int level;
    private int index;
    private double weight;
    private ArrayList<String> tags;
    private String note;

    public double getWeight() {
        return this.weight;
    }

    public int getIndex() {
        return this.index;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to it show up in this
     * object.
     */
    public ArrayList<String> getTags() {
        return this.tags;
    }

    public String getNote() {
        return this.note;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Reads the index through getIndex, so a subclass that overrides getIndex changes the answer.
     * It returns true only for the eight listed values and false for every other index, including
     * the default 0.
     */
    public boolean isHighPriority() {
        int index = getIndex();
        if (index == 9 || index == 12 || index == 5 || index == 6 || index == 15 || index == 47 || index == 2 || index == 28) {
            return true;
        }
        return false;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private double balance;
    private String icon;
    private int id;
    private ArrayList<String> promotions;
    private int type;

    public double getBalance() {
        return balance;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public ArrayList<String> getPromotions() {
        return promotions;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
