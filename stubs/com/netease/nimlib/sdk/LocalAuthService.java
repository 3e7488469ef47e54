// Stand-in for the NetEase NIM SDK's auth service: a login with a non-empty account and token is
// accepted as given (no server checks it); an empty one is refused with 302, the SDK's wrong-account
// answer. As with the SDK, the client is LOGINING when the login answers and reaches LOGINED just
// after (once its data would have synced). Online-status observers hear each change.
package com.netease.nimlib.sdk;

import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class LocalAuthService implements AuthService, AuthServiceObserver {
    volatile StatusCode status = StatusCode.UNLOGIN;
    volatile LoginInfo loginInfo;
    private final List<Observer<StatusCode>> onlineObservers = new CopyOnWriteArrayList<>();

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return LocalFuture.failed(ResponseCode.RES_EUIDPASS);
        }
        loginInfo = info;
        setStatus(StatusCode.LOGINING);
        // Posted twice so that it runs after the answer the caller is about to ask for.
        LocalFuture.post(() -> LocalFuture.post(() -> {
            if (loginInfo == info) {
                setStatus(StatusCode.LOGINED);
            }
        }));
        return LocalFuture.success(info);
    }

    @Override
    public void logout() {
        loginInfo = null;
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!onlineObservers.contains(observer)) {
                onlineObservers.add(observer);
            }
        } else {
            onlineObservers.remove(observer);
        }
    }

    private void setStatus(StatusCode code) {
        if (status == code) {
            return;
        }
        status = code;
        LocalFuture.post(() -> {
            for (Observer<StatusCode> observer : onlineObservers) {
                observer.onEvent(code);
            }
        });
    }
}
