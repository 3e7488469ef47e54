// Stand-in for the Sina Weibo share SDK's (3.x) IWeiboShareAPI.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
