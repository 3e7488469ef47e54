package com.telvito.birthdayplus.sns;

import android.content.Context;
import android.content.Intent;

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

    /** The platform's sign-in answer, handed on to the service. */
    public void handleAuthResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }
}
