package com.telvito.birthdayplus.sns;

import android.content.Context;
import android.content.Intent;

import com.telvito.birthdayplus.sns.bean.Response;
import com.telvito.birthdayplus.sns.callback.SnsCallback;

/** Sharing to Renren (platform 2) through the app's SnsService. */
public class RenrenHelper extends SnsService {

    public RenrenHelper(Context context) {
        super(context, 2);
    }

    /** Shares the picture file to Renren. */
    public void share(String picPath, SnsCallback<Response> callback) {
        postWeiboWithPic(null, picPath, callback);
    }

    /** The platform's sign-in answer, handed on to the service. */
    public void handleAuthResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }
}
