/*
 * A recommendation block holding a list of MasterServicesBean entries, a badge summary and a
 * movement config, each stored and returned as set. The services and badge fields have package
 * access, so classes in this package can read or replace them without going through the setters.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.List;

public class MasterRecommendBean implements AdapterItem, Serializable {
    List<MasterServicesBean> services;
    ChatMarkEntity.MarkSummary badge;
    private MovementConfigEntity config;

    public List<MasterServicesBean> getServices() {
        return services;
    }

    public ChatMarkEntity.MarkSummary getBadge() {
        return badge;
    }

    public MovementConfigEntity getConfig() {
        return config;
    }

    public void setServices(List<MasterServicesBean> services) {
        this.services = services;
    }

    public void setBadge(ChatMarkEntity.MarkSummary badge) {
        this.badge = badge;
    }

    public void setConfig(MovementConfigEntity config) {
        this.config = config;
    }
}
