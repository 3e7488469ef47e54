/*
 * Holds a shop consultation entry's text and link.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class ShopConsultInfo implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Returns the value given to setUri; the field is named uri but is read as the url.
     */
    public String getUrl() {
        return uri;
    }
}
