/*
 * Pairs a privilege info with a list of promotion items so both can be shown as one adapter item.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.PrivilegeInfo;

public class PromotionResp implements AdapterItem {
    PrivilegeInfo info;
    ArrayList<PromotionItem> items;

    public ArrayList<PromotionItem> getItems() {
        return items;
    }

    public PrivilegeInfo getInfo() {
        return info;
    }

    public void setItems(ArrayList<PromotionItem> items) {
        this.items = items;
    }

    public void setInfo(PrivilegeInfo info) {
        this.info = info;
    }

    /**
     * A different field from info: setPrivilegeInfo writes here, while getInfo and setInfo use
     * info, so a value set here is not returned by getInfo.
     */
    private PrivilegeInfo privilegeInfo;

    public void setPrivilegeInfo(PrivilegeInfo privilegeInfo) {
        this.privilegeInfo = privilegeInfo;
    }
}
