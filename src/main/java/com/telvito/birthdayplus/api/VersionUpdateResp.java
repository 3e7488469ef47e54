/*
 * Holds an update's version code, name, download URL and change log lines; the log list is filled
 * line by line through addChangeLog. The five reserved methods take a value and keep nothing.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import adapter.AdapterItem;

public class VersionUpdateResp implements AdapterItem {
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    /**
     * Created at construction and never replaced, so addChangeLog needs no null check and
     * getChangeLogs never returns null; lines stay in insertion order, duplicates included.
     */
    private ArrayList<String> changeLogs = new ArrayList<>();

    public void addChangeLog(String changeLog) {
        changeLogs.add(changeLog);
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public ArrayList<String> getChangeLogs() {
        return changeLogs;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void reservedIntA(int a) {
    }

    public void reservedStringA(String a) {
    }

    public void reservedIntB(int b) {
    }

    public void reservedStringB(String b) {
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void reservedStringC(String c) {
    }
}
