package com.telvito.birthdayplus.entity;

/**
 * The flag a detail web view sets when it has scrolled to its top or bottom edge; a
 * BooleanHolder under the name the shop detail page uses.
 */
public class WebViewHolder extends BooleanHolder {
}
