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
     * Joins a path such as "user/profile" to the base url.
     */
    public static String url(String path) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return getBaseUrl() + path;
    }
}
