package com.telvito.birthdayplus.api;

public class FocHint implements java.io.Serializable {

    private String backgroundUrl;
    private String logoUrl;
    private String ruleUrl;
    private String title;
    private String signTitle;
    private String signSubTitle;
    private String signImageUrl;
    private String inviteImageUrl;
    private java.util.ArrayList<com.telvito.birthdayplus.entity.FocAction> actions;
    private String url;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSignTitle() {
        return signTitle;
    }

    public String getSignSubTitle() {
        return signSubTitle;
    }

    public String getSignImageUrl() {
        return signImageUrl;
    }

    public String getInviteImageUrl() {
        return inviteImageUrl;
    }

    public java.util.ArrayList<com.telvito.birthdayplus.entity.FocAction> getActions() {
        return actions;
    }

    public String getUrl() {
        return url;
    }
}
