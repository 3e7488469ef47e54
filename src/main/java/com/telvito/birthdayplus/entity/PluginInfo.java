package com.telvito.birthdayplus.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One plugin of the server's plugin list (a top-level array); the JSON keys are name, desc,
 * package, version and url.
 */
public class PluginInfo {

    private String name;
    @SerializedName("package")
    private String packageName;
    @SerializedName("version")
    private int versionCode;
    @SerializedName("desc")
    private String detail;
    @SerializedName("url")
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
