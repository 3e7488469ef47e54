package app.forum;

import java.util.ArrayList;

public class PrivilegeInfo {

    private java.util.ArrayList<com.telvito.birthdayplus.entity.PromotionItem> gifts;
    private String tips;
    private org.json.JSONArray groupTips;
    private String timeText;
    private String description;
    private String timeRange;

    public java.util.ArrayList<com.telvito.birthdayplus.entity.PromotionItem> getGifts() {
        return gifts;
    }

    public void setGifts(java.util.ArrayList<com.telvito.birthdayplus.entity.PromotionItem> gifts) {
        this.gifts = gifts;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public org.json.JSONArray getGroupTips() {
        return groupTips;
    }

    public void setGroupTips(org.json.JSONArray groupTips) {
        this.groupTips = groupTips;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    private ArrayList<String> keys;

    public void setKeys(ArrayList<String> keys) {
        this.keys = keys;
    }

    private java.util.HashMap<String, PrivilegeItem> privilegeMap;

    public void setPrivilegeMap(java.util.HashMap<String, PrivilegeItem> privilegeMap) {
        this.privilegeMap = privilegeMap;
    }

    public java.util.HashMap<String, PrivilegeItem> getPrivilegeMap() {
        return privilegeMap;
    }

    /** The privilege keys, in the order the server listed them. */
    public ArrayList<String> getItems() {
        return keys;
    }
}
