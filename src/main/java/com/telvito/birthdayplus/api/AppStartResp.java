/*
 * Holds what the start-up response carries: an AlertInfo config, maintenance and enabled flags, a
 * version string, a Notice, a ListCallbacks square spec and an EmptyListener forecast. Each is a
 * plain field that its setter writes and its getter reads back. The booleans default to false and
 * the objects to null until they are set.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.Notice;
import app.forum.AlertInfo;
import app.forum.EmptyListener;
import app.forum.ListCallbacks;
import adapter.AdapterItem;

public class AppStartResp implements AdapterItem {

    public void setRequestInfo(EmptyListener emptyListener) {

    }

    public void setPayload(ListCallbacks listCallbacks) {

    }

    public void setRetryCount(int count) {

    }

    private AlertInfo config;

    public AlertInfo getConfig() {
        return config;
    }

    /**
     * False until setMaintenance is called, so a response without the flag reads as not in
     * maintenance.
     */
    private boolean maintenance;

    private String version;

    private Notice notice;

    public Notice getNotice() {
        return notice;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean enabled;

    public boolean isMaintenance() {
        return maintenance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setConfig(AlertInfo config) {
        this.config = config;
    }

    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    /**
     * Null until setSquareSpec is called, so callers of getSquareSpec must handle null.
     */
    private ListCallbacks squareSpec;

    public ListCallbacks getSquareSpec() {
        return squareSpec;
    }

    public void setSquareSpec(ListCallbacks squareSpec) {
        this.squareSpec = squareSpec;
    }

    private EmptyListener forecast;

    public EmptyListener getForecast() {
        return forecast;
    }

    public void setForecast(EmptyListener forecast) {
        this.forecast = forecast;
    }
}
