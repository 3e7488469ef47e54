package com.telvito.birthdayplus.sns.auth;

import android.net.Uri;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An OAuth 2 authorization request for Oauth2WebViewActivity, passed in its Intent under "oauth":
 * the platform's authorization page, the app's client id and the redirect URI that ends the flow.
 */
public class OAuthV2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String authorizeUrl;
    private final String clientId;
    private final String redirectUri;

    public OAuthV2(String authorizeUrl, String clientId, String redirectUri) {
        this.authorizeUrl = authorizeUrl;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
    }

    /** The authorization page the web view opens (the name the web view screen calls it by). */
    public String getRefreshToken() {
        return authorizeUrl;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    /** client_id, redirect_uri and response_type=code. */
    public Params createParams() {
        Params params = new Params();
        params.put("client_id", clientId);
        params.put("redirect_uri", redirectUri);
        params.put("response_type", "code");
        return params;
    }

    public static class Params {
        private final Map<String, String> values = new LinkedHashMap<>();

        public void put(String key, String value) {
            values.put(key, value);
        }

        /** key=value pairs joined with "&", both URL-encoded. */
        public String toQueryString() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
            }
            return sb.toString();
        }
    }
}
