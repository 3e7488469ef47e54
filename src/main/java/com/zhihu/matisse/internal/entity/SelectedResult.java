/*
 * Holds a picked item's uri and mime type as a Serializable value, and isGif passes the stored
 * mime type to MimeType for the check.
 */
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;

import java.io.Serializable;

public class SelectedResult implements Serializable {

    private String uri;
    private String mimeType;

    public SelectedResult(String uri, String mimeType, long maxSelectedCount, long imageResolution) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    public String getUri() {
        return uri;
    }

    public boolean isGif() {
        return MimeType.isGif(mimeType);
    }

}
