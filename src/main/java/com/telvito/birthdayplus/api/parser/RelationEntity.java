/*
 * Carries one relation for display in adapter lists: name, remark, avatar and relationship text,
 * an enabled flag, and an id, description and selected flag. The setters keep the enabled and
 * disabled flags opposite to each other, and setRemoved writes the selected flag in reverse. As a
 * Serializable, its fields travel with it when it is serialized.
 */
package com.telvito.birthdayplus.api.parser;

import adapter.AdapterItem;

import java.io.Serializable;

public class RelationEntity implements Serializable, AdapterItem {
    private String name;
    private String remark;
    private String avatar;
    private String relationship;
    /**
     * enabled and disabled both start false; exactly one of them is true only after a call to
     * setEnabled or setDisabled.
     */
    private boolean enabled;
    private boolean disabled;

    public String getName() {
        return name;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Setting either flag also sets the other to its opposite, so setEnabled(false) makes
     * isDisabled return true.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        disabled = !enabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        enabled = !disabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNickname(String nickname) {
    }

    public void setAge(int age) {
    }

    public void setBirthday(String birthday) {
    }

    public void setPhone(String phone) {
    }

    // ---- A relation chosen for a person (SetRelationActivity, BirthdayDetailActivity) ----
    private String relationId;
    private String desc;
    private boolean selected;

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** A removed relation is one no longer chosen. */
    public void setRemoved(boolean removed) {
        // setRemoved(true) clears selected and setRemoved(false) sets it, overwriting any earlier
        // setSelected call.
        this.selected = !removed;
    }
}
