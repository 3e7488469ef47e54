package com.telvito.birthdayplus.sns;

import android.content.Context;

/** Sharing to Sina Weibo (platform 0) through the app's SnsService. */
public class SinaWeiboHelper extends SnsService {

    public SinaWeiboHelper(Context context) {
        super(context, 0);
    }
}
