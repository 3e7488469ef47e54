package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * The share game's configuration as the app keeps it (UiUtil.getShareConfig(CACHE_KEY)): the id
 * of the share the server prepares the picture for.
 */
public class ShareConfig implements Serializable {
    public static final String CACHE_KEY = "share_config";

    private String id;

    public String getId() {
        return id;
    }
}
