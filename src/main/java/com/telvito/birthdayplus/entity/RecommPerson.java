/*
 * Extends Person with a selected flag and with the reason and label texts a recommendation
 * carries. setReason and setRecommendReason write the same field, so whichever is called last
 * decides what getReason returns.
 */
package com.telvito.birthdayplus.entity;

public class RecommPerson extends Person {

    /**
     * Read by RecommModuleResp.getSelectedPersons to collect the persons that were picked; it
     * starts false.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setGreeting(String greeting) {
    }

    public void setNote2(String note2) {
    }

    // What the recommendation answers tell about the person.
    private int recommendId;
    private boolean isNew;
    private String reason;
    private String groupLabel;
    private String shouxing;
    private String countdownLabel;
    private String birthLabel;

    public int getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRecommendReason(String reason) {
        this.reason = reason;
    }

    /** Shown instead of an unknown reason: the birthday label, else the countdown label. */
    public String getFallbackReason() {
        // birthLabel wins only when it is non-null and non-empty; otherwise countdownLabel is
        // returned as is, even when it is null. For example, birthLabel "" with countdownLabel "3
        // days" gives "3 days".
        return birthLabel != null && !birthLabel.isEmpty() ? birthLabel : countdownLabel;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public void setGroupLabel(String groupLabel) {
        this.groupLabel = groupLabel;
    }

    public String getShouxing() {
        return shouxing;
    }

    public void setShouxing(String shouxing) {
        this.shouxing = shouxing;
    }

    public String getCountdownLabel() {
        return countdownLabel;
    }

    public void setCountdownLabel(String countdownLabel) {
        this.countdownLabel = countdownLabel;
    }

    public String getBirthLabel() {
        return birthLabel;
    }

    public void setBirthLabel(String birthLabel) {
        this.birthLabel = birthLabel;
    }

    /** The recommendation score as the server sends it (text). */
    private String scoreText;

    public void setScore(String score) {
        this.scoreText = score;
    }
}
