package com.telvito.birthdayplus.sns;

import android.content.Context;

/** Sharing to Tencent Weibo (platform 1) through the app's SnsService. */
public class TencentWeiboHelper extends SnsService {

    public TencentWeiboHelper(Context context) {
        super(context, 1);
    }
}
