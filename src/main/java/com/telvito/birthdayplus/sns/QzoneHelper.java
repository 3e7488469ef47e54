package com.telvito.birthdayplus.sns;

import android.content.Context;

import com.telvito.birthdayplus.sns.bean.Response;
import com.telvito.birthdayplus.sns.callback.SnsCallback;

/** Sharing to Qzone (platform 3) through the app's SnsService. */
public class QzoneHelper extends SnsService {

    public QzoneHelper(Context context) {
        super(context, 3);
    }

    /** Shares the text to Qzone. */
    public void share(String text, SnsCallback<Response> callback) {
        postWeibo(text, null, callback);
    }
}
