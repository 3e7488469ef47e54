// Stand-in for the NetEase NIM SDK's AuthService (implemented in memory by NIMClient's stand-in).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
