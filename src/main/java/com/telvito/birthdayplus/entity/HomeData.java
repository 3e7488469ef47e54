package com.telvito.birthdayplus.entity;

public class HomeData {

    private MainTopAction topAction;
    private com.telvito.birthdayplus.entity.HomeNotice searchHint;
    private String dataJson;
    private java.util.ArrayList<com.telvito.birthdayplus.entity.HomeSection> sections;
    private String banners;
    private String ads;

    public MainTopAction getTopAction() {
        return topAction;
    }

    public com.telvito.birthdayplus.entity.HomeNotice getSearchHint() {
        return searchHint;
    }

    public String getDataJson() {
        return dataJson;
    }

    public java.util.ArrayList<com.telvito.birthdayplus.entity.HomeSection> getSections() {
        return sections;
    }

    /**
     * The banners of one group (e.g. "home", "boutique"): banners holds a JSON object with one
     * array of banners per group. Null when it holds none for the group.
     */
    public java.util.ArrayList<HomeBanner> getBanners(String group) {
        if (banners == null) {
            return null;
        }
        com.google.gson.JsonObject groups = com.google.gson.JsonParser.parseString(banners).getAsJsonObject();
        if (!groups.has(group)) {
            return null;
        }
        return new com.google.gson.Gson().fromJson(groups.get(group),
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<HomeBanner>>() {
                }.getType());
    }
}
