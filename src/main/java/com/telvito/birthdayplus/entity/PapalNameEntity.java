/*
 * Adapter item that forms a tree: each node has a title, alias, name, generation number,
 * description and a list of child nodes of the same type. A second set of getters reads these same
 * fields under badge-screen names, so changing a field changes both views.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class PapalNameEntity implements AdapterItem {

    private String title;

    public String getAlias() {
        return alias;
    }

    public String getName() {
        return name;
    }

    public ArrayList<PapalNameEntity> getChildren() {
        return children;
    }

    public String getTitle() {
        return title;
    }

    public int getGeneration() {
        return generation;
    }

    public String getDescription() {
        return description;
    }

    private String alias;
    private String name;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChildren(ArrayList<PapalNameEntity> children) {
        this.children = children;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGeneration(int generation) {
        this.generation = generation;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNote(String note) {
    }

    private int generation;

    private String description;
    /**
     * Starts empty, so leaf nodes return an empty list rather than null; setChildren replaces it
     * by reference, and a null argument makes both getChildren and getItems return null.
     */
    ArrayList<PapalNameEntity> children = new ArrayList<>();

    // The badge screen's names for what PapalNameParser stores: the badges (children), the
    // picture ("image", kept in description), the result text (title), the achieve text (alias)
    // and the status (kept in generation; 1 = earned).
    public ArrayList<PapalNameEntity> getItems() {
        return children;
    }

    public String getAvatar() {
        return description;
    }

    public String getMeaning() {
        return title;
    }

    public String getStatusText() {
        return alias;
    }

    public int getStatus() {
        return generation;
    }
}
