package com.telrivo.location.toolkit.model;

public class ConnectionInfo {

    private boolean unknown;

    public boolean isUnknown() {
        return unknown;
    }

    public void appendJson(StringBuilder sb) {
        sb.append("{\"unknown\":").append(unknown).append("}");
    }
}
