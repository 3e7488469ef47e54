// Stand-in for the Qiniu storage SDK's ResponseInfo: the outcome of an upload request. Negative
// status codes are the SDK's local failures (-1 network error, -2 cancelled, -3 invalid file,
// -4 invalid argument, -1001 timed out, -1003 unknown host, -1004 cannot connect).
package com.qiniu.android.http;

import org.json.JSONObject;

public final class ResponseInfo {
    public static final int NetworkError = -1;
    public static final int Cancelled = -2;
    public static final int InvalidFile = -3;
    public static final int InvalidArgument = -4;
    public static final int TimedOut = -1001;
    public static final int UnknownHost = -1003;
    public static final int CannotConnectToHost = -1004;

    public final int statusCode;
    public final JSONObject response;
    public final String error;
    public final String host;

    public ResponseInfo(int statusCode, JSONObject response, String error, String host) {
        this.statusCode = statusCode;
        this.response = response;
        this.error = error;
        this.host = host;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == Cancelled;
    }

    public boolean isNetworkBroken() {
        return statusCode == NetworkError || statusCode == TimedOut || statusCode == UnknownHost
                || statusCode == CannotConnectToHost;
    }

    public boolean isServerError() {
        return (statusCode >= 500 && statusCode < 600 && statusCode != 579) || statusCode == 996;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", host:" + host + ", error:" + error + "}";
    }
}
