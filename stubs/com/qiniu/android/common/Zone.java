// Stand-in for the Qiniu storage SDK's Zone: where uploads go. The stand-in's zone names the upload
// host for a token.
package com.qiniu.android.common;

public abstract class Zone {
    /** The upload host (with or without scheme) for uploads signed by token. */
    public abstract String upHost(String token);
}
