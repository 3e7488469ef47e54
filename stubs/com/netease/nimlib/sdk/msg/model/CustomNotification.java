// Stand-in for the NetEase NIM SDK's CustomNotification: a server-pushed notice. No server pushes
// any in the stand-in, so none is ever built.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotification implements Serializable {
    private String fromAccount;
    private long time;
    private String content;

    public String getFromAccount() {
        return fromAccount;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
