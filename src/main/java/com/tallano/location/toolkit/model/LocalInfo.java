/*
 * Device and application identifying strings, each defaulting to an empty string rather than null.
 */
package com.tallano.location.toolkit.model;

public class LocalInfo {
    public String deviceId = "";
    public String product = "";
    public String userAgent = "";
    public String apiKey = "";
    public String macMD5 = "";  // wifi mac md5
    public String imeiMD5 = ""; // imei md5
    public String applicationId = "";
    public String tenant = "";
}
