/*
 * Serializable pair of a label and an icon string, each with a getter and a setter; both are null
 * until set.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class MoodRightButtonEntity implements Serializable{

    public String getLabel() {
        return label;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private String label;

    public String getIcon() {
        return icon;
    }

    private String icon;
}
