package com.telvito.birthdayplus.api;

public class UpdateInfo {

    private String changes;
    private String url;
    private java.util.ArrayList<String> packages;

    public UpdateInfo(String changes, String url, java.util.ArrayList<String> packages) {
        this.changes = changes;
        this.url = url;
        this.packages = packages;
    }

    public String getChanges() {
        return changes;
    }

    public String getUrl() {
        return url;
    }

    public java.util.ArrayList<String> getPackages() {
        return packages;
    }
}
