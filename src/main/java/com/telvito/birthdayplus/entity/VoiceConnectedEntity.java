/*
 * Serializable AdapterItem that holds a status code, a message, a remaining time, tips, a label
 * and a warn level alongside lists of Config and RechargeReward entries. The static
 * parseRechargeRewards turns a JSON array into rewards, which the caller then passes to setRewards
 * or setRechargeRewards. Many accessors are second names for the same field, so a write through
 * either name is visible through both.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoiceConnectedEntity implements Serializable, AdapterItem {
    private int type;
    private String name;
    private int price;
    private List<String> tags;
    /**
     * sort, price and the tags list are stored as given; nothing here orders configs or rewards by
     * sort.
     */
    private int sort;

    private ArrayList<Config> configs;

    private ArrayList<RechargeReward> rewards;

    /**
     * Normalises one optString result. Null, empty, or the text "null" in any case becomes "", and
     * anything else is trimmed. The "null" check runs before trimming, so " null " becomes "null"
     * while "  " becomes "". The check also catches the text that optString yields for a JSON
     * null.
     */
    private static String trimOrEmpty(String value) {
        if (value == null || value.isEmpty() || "null".equalsIgnoreCase(value)) return "";
        return value.trim();
    }

    /**
     * Builds rewards from a JSON array and never returns null; a null array gives an empty list.
     * An entry is kept only when it is an object with diamonds_price above 0, so every reward
     * returned has hasPrice true. For [{"diamonds_price":60,"button_name":" Buy
     * ","default":1},{"diamonds_price":0},"x"] the result holds one reward: price 60, button name
     * "Buy", selected. Input order is kept.
     */
    public static ArrayList<RechargeReward> parseRechargeRewards(JSONArray array) {
        ArrayList<RechargeReward> result = new ArrayList<>();
        if (array == null) return result;
        for (int i = 0; i < array.length(); i++) {
            // An exception inside one entry drops only that entry; the loop moves on to the next
            // index.
            try {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) continue;
                int price = obj.optInt("diamonds_price");
                // optInt gives 0 for a missing or non-numeric price, so such entries are skipped
                // here along with zero or negative prices.
                if (price <= 0) continue;
                RechargeReward reward = new RechargeReward();
                reward.setPrice(price);
                reward.setDescription(trimOrEmpty(obj.optString("description")));
                reward.setButtonName(trimOrEmpty(obj.optString("button_name")));
                // setTip keeps nothing, so the tip text read here is not retained on the reward.
                reward.setTip(trimOrEmpty(obj.optString("tip")));
                // Only 1, given as a number or as "1", under the default key marks the reward
                // selected; any other value, or no value, leaves it unselected. Several entries
                // may be selected at once.
                reward.setSelected(obj.optInt("default") == 1);
                result.add(reward);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public ArrayList<Config> getConfigs() {
        return configs;
    }

    public ArrayList<RechargeReward> getRewards() {
        return rewards;
    }

    public int getSort() {

        return sort;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public List<String> getTags() {
        return tags;
    }



    public void setName(String name) {
        this.name = name;
    }

    public void setConfigs(ArrayList<Config> configs) {
        this.configs = configs;
    }

    public void setRewards(ArrayList<RechargeReward> rewards) {
        this.rewards = rewards;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Uses the same nested type as VoicePrepareEntity, so one ImageTab instance can be passed
     * between the two entities.
     */
    private VoicePrepareEntity.ImageTab imageTab;
    public VoicePrepareEntity.ImageTab getImageTab() {
        return imageTab;
    }

    public void setImageTab(VoicePrepareEntity.ImageTab imageTab) {
        this.imageTab = imageTab;
    }

    public String getName() {

        return name;
    }

    /**
     * Plain holder whose fields start null, 0 or false. An unset entry therefore reads as disabled
     * and hidden.
     */
    // The parsers and the call screens use these names; status is the type field, msg the name.
    private int time;
    private int showRecharge;
    private String label;
    private int warnLevel;

    public int getStatus() {
        return type;
    }

    public void setStatus(int status) {
        this.type = status;
    }

    public String getMsg() {
        return name;
    }

    /**
     * Returns the same name field as getMsg and getName.
     */
    public String getMessage() {
        return name;
    }

    public void setMsg(String msg) {
        this.name = msg;
    }

    /** Seconds of call time the balance still pays for. */
    public int getTime() {
        return time;
    }

    /**
     * Returns the same time field as getTime.
     */
    public int getRemainingTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getShowRecharge() {
        return showRecharge;
    }

    public void setShowRecharge(int showRecharge) {
        this.showRecharge = showRecharge;
    }

    /**
     * The recharge-named accessors share configs and rewards with setConfigs, getConfigs,
     * setRewards and getRewards; the lists are stored by reference, not copied.
     */
    public void setRechargeConfigs(ArrayList<Config> configs) {
        this.configs = configs;
    }

    public ArrayList<Config> getRechargeConfigs() {
        return configs;
    }

    public ArrayList<RechargeReward> getRechargeRewards() {
        return rewards;
    }

    public void setRechargeRewards(ArrayList<RechargeReward> rewards) {
        this.rewards = rewards;
    }

    /**
     * setTips replaces the same list as setTags, and getTips returns it.
     */
    public void setTips(List<String> tips) {
        this.tags = tips;
    }

    public List<String> getTips() {
        return tags;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getWarnLevel() {
        return warnLevel;
    }

    public void setWarnLevel(int warnLevel) {
        this.warnLevel = warnLevel;
    }

    /**
     * Serializable AdapterItem for one configuration option; its setters store values exactly as
     * given, with no range check on priority, limit, num or diamondsPrice.
     */
    public static class Config implements Serializable, AdapterItem {
        private String name;
        private String title;
        private int priority;
        private boolean enabled;
        private boolean visible;
        private int limit;
        /**
         * The field and the accessor isDefault() share a name, which Java allows; setDefault
         * writes the field.
         */
        private boolean isDefault;
        private int num;
        private String tip;
        private boolean reward;
        private String backgroundUrl;
        private int diamondsPrice;

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public boolean isReward() {
            return reward;
        }

        public void setReward(boolean reward) {
            this.reward = reward;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public int getDiamondsPrice() {
            return diamondsPrice;
        }

        public void setDiamondsPrice(int diamondsPrice) {
            this.diamondsPrice = diamondsPrice;
        }

        public String getTitle() {
            return title;
        }

        public int getPriority() {
            return priority;
        }

        public int getLimit() {
            return limit;
        }

        public String getName() {
            return name;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Serializable AdapterItem for one recharge offer. hasPrice, isAvailable, isDefault, getTitle
     * and getLabel are derived or renamed reads of price, selected, buttonName and description.
     */
    public static class RechargeReward implements Serializable, AdapterItem {
        private String description;
        private String buttonName;
        private int price;
        private boolean selected;

        public String getButtonName() {
            return buttonName;
        }

        public String getDescription() {
            return description;
        }


        public int getPrice() {
            return price;
        }

        public boolean getSelected() {
            return selected;
        }

        /**
         * True only for a price of 1 or more; isAvailable delegates here.
         */
        public boolean hasPrice() {
            return price > 0;
        }

        /** The reward the server marks as default (the selected one). */
        public boolean isDefault() {
            return selected;
        }

        /** A reward can be offered when it has a price. */
        public boolean isAvailable() {
            return hasPrice();
        }

        /** The text the recharge button shows for this reward. */
        public String getTitle() {
            return buttonName;
        }

        /** The line that tells what the reward gives. */
        public String getLabel() {
            return description;
        }

        public void setButtonName(String buttonName) {
            this.buttonName = buttonName;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Accepts a tip but keeps nothing.
         */
        public void setTip(String tip) {
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
