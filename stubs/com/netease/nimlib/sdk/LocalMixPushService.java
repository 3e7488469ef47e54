// Stand-in for the NetEase NIM SDK's third-party push switch: it records the switch (there is no
// vendor push channel behind it) and no do-not-disturb config is ever set.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushService;

final class LocalMixPushService implements MixPushService {
    private volatile boolean enabled;

    @Override
    public InvocationFuture<Void> enable(boolean enable) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            return LocalFuture.failed(ResponseCode.RES_EXCEPTION);
        }
        enabled = enable;
        return LocalFuture.success(null);
    }

    @Override
    public boolean isEnable() {
        return enabled;
    }

    @Override
    public boolean isPushNoDisturbConfigExist() {
        return false;
    }
}
