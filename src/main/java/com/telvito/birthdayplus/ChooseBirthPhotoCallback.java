package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.entity.Person;

import callback.ApiCallback;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * Upload of one local avatar of the picker's selection (index): the uploaded address replaces
 * the local one and the next local avatar follows; a failed upload submits the selection as it is.
 */
class ChooseBirthPhotoCallback implements ApiCallback<QiniuUploadResp> {
    final ChooseBirthActivity activity;
    int index;

    ChooseBirthPhotoCallback(ChooseBirthActivity activity) {
        this.activity = activity;
    }

    void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, QiniuUploadResp data) {
        ((Person) activity.selectedList.get(index)).setAvatar(data.getUrl());
        activity.downloadPhotos();
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.submitSelected();
    }
}
