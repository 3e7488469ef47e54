// Stand-in for the NetEase NIM SDK's SDKOptions: the options NIMClient.config takes.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class SDKOptions {
    public MixPushConfig mixPushConfig;
}
