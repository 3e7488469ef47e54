// Stand-in for the NetEase NIM SDK's MixPushService (implemented in memory by NIMClient's stand-in).
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;

public interface MixPushService {
    InvocationFuture<Void> enable(boolean enable);

    boolean isEnable();

    boolean isPushNoDisturbConfigExist();
}
