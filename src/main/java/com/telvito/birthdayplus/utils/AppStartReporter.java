package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.api.AppStartResp;
import com.telvito.birthdayplus.api.parser.AppStartParser;
import com.telvito.birthdayplus.volley.RequestManager;

import callback.ApiCallback;

/**
 * Reports an app start to the server and hands back the start configuration it answers with
 * (notice counts, optional shop dialog, reminder switch), parsed by AppStartParser.
 */
public class AppStartReporter {

    static final String URL = "https://api.birthday.example/app/start";

    public static void request(ApiCallback<AppStartResp> callback) {
        RequestManager.getInstance().get(URL, new AppStartParser(), callback);
    }
}
