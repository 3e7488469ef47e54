/*
 * Describes one SMS category as a node of a tree: a name, id, type, timestamp and color, plus an
 * optional list of child categories of the same class. children stays null until setChildren is
 * called, so code that walks the tree has to treat null as a leaf.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SMSCategoryEntity implements Serializable {
    private String name;
    private int type;
    private long timestamp;
    private ArrayList<SMSCategoryEntity> children;
    private int id;
    /**
     * Stored as a long and returned exactly as set; nothing here turns it into a color value.
     */
    private long color;

    public int getType() {
        return type;
    }

    public ArrayList<SMSCategoryEntity> getChildren() {
        return children;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChildren(ArrayList<SMSCategoryEntity> children) {
        this.children = children;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getColor() {
        return color;
    }

    public void setColor(long color) {
        this.color = color;
    }
}
