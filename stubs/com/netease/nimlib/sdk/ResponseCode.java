// Stand-in for the NetEase NIM SDK's ResponseCode: the result codes the stand-in services answer with.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    /** Wrong account or token. */
    int RES_EUIDPASS = 302;
    int RES_EXCEPTION = 1000;
}
