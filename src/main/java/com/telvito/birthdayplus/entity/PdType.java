package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds primary and secondary info plus a list of pay types. The constructor creates all three so
 * they start non-null.
 */
public class PdType implements Serializable {

    private PdTypeInfo primaryInfo;
    private PdTypeInfo secondaryInfo;

    /**
     * Adds to the list made in the constructor. This throws NullPointerException if that list is
     * ever null.
     */
    public void addPayType(PayTypeItem resp) {

        payTypes.add(resp);

    }

    public ArrayList<PayTypeItem> getPayTypes() {
        return payTypes;
    }

    private ArrayList<PayTypeItem> payTypes;

    public PdType() {
        primaryInfo = new PdTypeInfo();
        secondaryInfo = new PdTypeInfo();
        payTypes = new ArrayList<>();
    }

    public PdTypeInfo getSecondaryInfo() {
        return secondaryInfo;
    }

    public PdTypeInfo getPrimaryInfo() {
        return primaryInfo;
    }

    /**
     * Replacing an info object with null makes the matching getter return null.
     */
    public void setSecondaryInfo(PdTypeInfo secondaryInfo) {
        this.secondaryInfo = secondaryInfo;
    }

    public void setPrimaryInfo(PdTypeInfo primaryInfo) {
        this.primaryInfo = primaryInfo;
    }

    /**
     * The title, id, type, selected flag, description and count are not stored.
     */
    public void setTitle(String title) {
    }

    public void setId(int id) {
    }

    public void setType(int type) {
    }

    public void setSelected(boolean selected) {
    }

    public void setDescription(String description) {
    }

    public void setCount(int count) {
    }
}
