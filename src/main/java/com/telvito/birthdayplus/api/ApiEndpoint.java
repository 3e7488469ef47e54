package com.telvito.birthdayplus.api;

/**
 * The one setting for where the server facades send their requests. It defaults to the API host
 * the code names; the system property "birthdayplus.api.baseUrl" or setBaseUrl points it
 * elsewhere, e.g. at a local stand-in server.
 */
public class ApiEndpoint {

    public static final String DEFAULT_BASE_URL = "https://api.birthday.example/";

    public static final String BASE_URL_PROPERTY = "birthdayplus.api.baseUrl";

    private static volatile String baseUrl = null;

    public static String getBaseUrl() {
        String url = baseUrl;
        if (url == null) {
            url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * True once a base url other than the default has been chosen, by the system property or
     * setBaseUrl.
     */
    public static boolean isOverridden() {
        return baseUrl != null || System.getProperty(BASE_URL_PROPERTY) != null;
    }

    /**
     * With an overridden base url, any absolute http(s) address is sent there instead, keeping
     * its path and query: "https://m.app.example/a/b?x=1" becomes base + "a/b?x=1". Otherwise the
     * address is returned unchanged.
     */
    public static String rewrite(String url) {
        if (url == null || !isOverridden() || url.startsWith(getBaseUrl())) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0 || !url.startsWith("http")) {
            return url;
        }
        int slash = url.indexOf('/', scheme + 3);
        return slash < 0 ? getBaseUrl() : getBaseUrl() + url.substring(slash + 1);
    }

    /**
     * Joins a path such as "user/profile" to the base url.
     */
    public static String url(String path) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return getBaseUrl() + path;
    }
}
