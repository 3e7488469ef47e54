package com.telvito.birthdayplus;

/**
 * The link the next WeChat share of a birthday carries: the detail page fetches a short link for
 * the person and keeps it here for the share that follows.
 */
public class WeixinApi {

    private static String url;

    public static void setUrl(String shareUrl) {
        url = shareUrl;
    }
}
