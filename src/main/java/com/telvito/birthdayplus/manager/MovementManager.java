package com.telvito.birthdayplus.manager;

import com.telvito.birthdayplus.api.ApiError;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.HomeApi;
import com.telvito.birthdayplus.entity.MovementGroup;

import callback.ApiCallback;

/**
 * Loads the movement tab's groups through HomeApi: the first list, then the pages after it.
 */
public class MovementManager {

    public interface MovementListener {
        void onStart();

        void onSuccess(MovementGroup group);

        void onError(ApiError error);
    }

    public static void loadMovements(MovementListener listener) {
        HomeApi.getMovements(callback(listener));
    }

    public static void loadMovementPage(int page, int size, MovementListener listener) {
        HomeApi.getMovementPage(page, size, callback(listener));
    }

    private static ApiCallback<MovementGroup> callback(final MovementListener listener) {
        return new ApiCallback<MovementGroup>() {
            @Override
            public void onPreExecute() {
                listener.onStart();
            }

            @Override
            public void onComplete(int statusCode, MovementGroup data) {
                listener.onSuccess(data);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                listener.onError(e instanceof ApiError ? (ApiError) e : new ApiError(e));
            }
        };
    }
}
