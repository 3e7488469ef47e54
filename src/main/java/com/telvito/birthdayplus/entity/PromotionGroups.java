package com.telvito.birthdayplus.entity;

public class PromotionGroups {

    private String promotions;

    /**
     * The promotions of one group (e.g. "home", "boutique"): promotions holds a JSON object with
     * one array per group. Null when it holds none for the group.
     */
    public java.util.ArrayList<Promotion> getPromotions(String group) {
        if (promotions == null) {
            return null;
        }
        com.google.gson.JsonObject groups = com.google.gson.JsonParser.parseString(promotions).getAsJsonObject();
        if (!groups.has(group)) {
            return null;
        }
        return new com.google.gson.Gson().fromJson(groups.get(group),
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<Promotion>>() {
                }.getType());
    }


}
