package com.telvito.birthdayplus.a;

public class RelationGroup {

    private String name;
    private java.util.List<RelationGroup> children;

    public String getName() {
        return name;
    }

    public java.util.List<RelationGroup> getChildren() {
        return children;
    }
}
