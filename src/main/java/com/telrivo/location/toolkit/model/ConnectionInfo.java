package com.telrivo.location.toolkit.model;

public class ConnectionInfo {

    private boolean unknown;

    public boolean isUnknown() {
        return unknown;
    }
}
