package com.telvito.birthdayplus.sns.callback;

import com.telvito.birthdayplus.sns.SnsException;

/**
 * Result of a social sign-in: onPreExecute first, then onSuccess, onError (also reported to
 * onFailure, the name older screens use) or onCancel.
 */
public interface SnsCallback<T> {
    void onPreExecute();

    void onSuccess(T result);

    default void onError(SnsException e) {
        onFailure(e);
    }

    default void onFailure(SnsException e) {
    }

    default void onCancel() {
    }
}
