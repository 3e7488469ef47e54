/*
 * Holds the avatar URL the server returns for an upload; it stays null until setAvatarUrl runs.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

public class UploadAvatarResp implements AdapterItem {
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    // accepted but not stored
    public void setUploadTime(long uploadTime) {}
}
