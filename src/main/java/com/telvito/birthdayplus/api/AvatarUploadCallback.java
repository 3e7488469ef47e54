/*
 * Finishes the avatar step of a profile update. The uploaded URL is saved in AppPrefs and set as
 * the person's avatar. Then sharePerson runs again with the same activity, person and callback, so
 * the profile is sent with that URL.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.AppPrefs;
import callback.ApiCallback;

class AvatarUploadCallback implements ApiCallback<QiniuUploadResp> {
    final UpdatePersonCallback outer;
    @Override
    public void onPreExecute() {

    }

    @Override
    public void onComplete(int status, QiniuUploadResp rsp) {
        AppPrefs.setPicp(MyApplication.getInstance().getApplicationContext(), rsp.getUrl());
        outer.person.setAvatar(rsp.getUrl());
        BirthdayApi.sharePerson(outer.activity, outer.person, outer.callback);
    }


    AvatarUploadCallback(final UpdatePersonCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onException(BirthdayPlusException e) {
        // Upload failures are passed on to the caller without a retry.
        if (outer.callback != null) {
            outer.callback.onException(e);
        }
    }
}
