package com.telvito.birthdayplus.entity;

public class ExpressInfo {

    private String expressName;
    private String expressNo;
    private String uri;

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
