package com.telvito.birthdayplus.sns;

import android.content.Context;
import android.content.Intent;

import com.telvito.birthdayplus.sns.bean.Response;
import com.telvito.birthdayplus.sns.callback.SnsCallback;

/** Sharing to Tencent Weibo (platform 1) through the app's SnsService. */
public class TencentWeiboHelper extends SnsService {

    public TencentWeiboHelper(Context context) {
        super(context, 1);
    }

    /** Posts the text, with the picture file when picPath is not null. */
    public void share(String text, String picPath, SnsCallback<Response> callback) {
        if (picPath == null) {
            postWeibo(text, null, callback);
        } else {
            postWeiboWithPic(text, picPath, callback);
        }
    }

    /** The platform's sign-in answer, handed on to the service. */
    public void handleAuthResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }
}
