package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.api.ApiError;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.HomeApi;
import com.telvito.birthdayplus.entity.ExtraInfo;

import callback.ApiCallback;

/**
 * Loads the extra info of the users whose ids are given comma-separated, through HomeApi.
 */
public class ExtraInfoLoader {

    public interface Listener {
        void onStart();

        void onSuccess(ExtraInfo info);

        void onError(ApiError error);
    }

    public static void load(String ids, final Listener listener) {
        HomeApi.getExtraInfo(ids, new ApiCallback<ExtraInfo>() {
            @Override
            public void onPreExecute() {
                listener.onStart();
            }

            @Override
            public void onComplete(int statusCode, ExtraInfo data) {
                listener.onSuccess(data);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                listener.onError(e instanceof ApiError ? (ApiError) e : new ApiError(e));
            }
        });
    }
}
