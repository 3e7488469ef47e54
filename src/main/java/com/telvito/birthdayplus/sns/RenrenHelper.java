package com.telvito.birthdayplus.sns;

import android.content.Context;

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
}
