package com.telvito.birthdayplus.entity;

public class PluginInfo {

    private String name;
    private String packageName;
    private int versionCode;
    private String detail;
    private String downloadUrl;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDetail() {
        return detail;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
