/*
 * Serializable AdapterItem whose name, title, url and content can be read back, plus label and uri
 * values stored by their setters. Every field is null until set.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class VirtualInfo implements AdapterItem, Serializable {
    private String name;
    private String title;
    private String url;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String label;
    /**
     * uri is a field separate from url; setUri does not change what getUrl returns.
     */
    private String uri;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
