/*
 * Callbacks a location client invokes on a fix or a failure.
 */
package com.telrivo.location;

public interface GELocationListener {
    /**
     * 收到定位点回调
     */
    void onLocationReceived();

    /**
     * 定位失败回调，通过getErrorCode()获得错误码
     */
    void onLocationError(GEException error);
}
