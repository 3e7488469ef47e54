package com.telvito.birthdayplus.net;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.volley.RequestManager;
import com.telvito.birthdayplus.volley.RequestParams;

import callback.ApiCallback;

/**
 * Sends a JSON body to an absolute address over the shared request queue, for the few screens
 * that talk to a url of their own rather than through a facade.
 */
public class ApiHttpClient {

    private static final ApiHttpClient INSTANCE = new ApiHttpClient();

    public static ApiHttpClient getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void post(String url, Object jsonBody, ResponseParser<T> parser,
                                ApiCallback<T> callback) {
        RequestManager.getInstance().post(url, new RequestParams(String.valueOf(jsonBody)),
                (ResponseParser) parser, (ApiCallback) callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void put(String url, Object jsonBody, ResponseParser<T> parser,
                               ApiCallback<T> callback) {
        RequestManager.getInstance().put(url, new RequestParams(String.valueOf(jsonBody)),
                (ResponseParser) parser, (ApiCallback) callback);
    }
}
