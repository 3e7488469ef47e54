// Stand-in for the Sina Weibo share SDK's (3.x) BaseResponse: the result code of a share (0 ok, 1 cancel, 2 fail).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
