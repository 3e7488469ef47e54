// Stand-in for the venus news SDK's RequestHandle: a running request that can be cancelled.
package com.teldalin.venus.net;

import okhttp3.Call;

public class RequestHandle {
    private final Call call;

    RequestHandle(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}
