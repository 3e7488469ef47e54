package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * 被关注者小概览信息
 */
public class CareUserInfo implements Serializable {
    /** The cared person's local id in the birthday book. */
    private long localId;

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

}
