package com.telvito.birthdayplus.a;

public class RelationGroup {

    private String name;
    private java.util.ArrayList<RelationGroup> children;

    public String getName() {
        return name;
    }

    public java.util.ArrayList<RelationGroup> getChildren() {
        return children;
    }

    // ---- The relation labels screen (RelationLabelsParser, SetRelationActivity) ----
    private String label;
    private String groupName;
    private boolean expanded;

    /** The shown name: a group's name, or a relation's name. */
    public void setTitle(String title) {
        this.name = title;
    }

    /** A relation's label, which is its id when chosen. */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getRelationId() {
        return label;
    }

    /** The group a relation belongs to (a group carries its own name). */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDesc() {
        return groupName;
    }

    public void setItems(java.util.ArrayList<RelationGroup> items) {
        this.children = items;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
