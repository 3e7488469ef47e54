package com.telvito.analytics.model;

public class EventRecord {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
