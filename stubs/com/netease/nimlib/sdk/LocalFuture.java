// Stand-in for the NetEase NIM SDK's internal future: the stand-in services settle it at once; the
// answer reaches the callback on the main thread, as the SDK delivers its answers.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

final class LocalFuture<T> implements InvocationFuture<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final boolean success;
    private final T result;
    private final int code;

    private LocalFuture(boolean success, T result, int code) {
        this.success = success;
        this.result = result;
        this.code = code;
    }

    static <T> LocalFuture<T> success(T result) {
        return new LocalFuture<>(true, result, ResponseCode.RES_SUCCESS);
    }

    static <T> LocalFuture<T> failed(int code) {
        return new LocalFuture<>(false, null, code);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(() -> {
            if (success) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }
}
