package com.telvito.birthdayplus.fragement;

/**
 * One entry of the menu a web page sets up in JsWebFragment: its label and icon name, the
 * JavaScript to run or the address to open, the source flag ("r") and an optional text colour
 * (RGB; 0 means the default colour).
 */
public class JsMenuItem {
    final JsWebFragment fragment;
    public String label;
    public String javascript;
    public String uri;
    public String icon;
    public String flag;
    public long color;

    public JsMenuItem(JsWebFragment fragment) {
        this.fragment = fragment;
    }
}
