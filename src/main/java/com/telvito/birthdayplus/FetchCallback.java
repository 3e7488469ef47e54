package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.PersonListResult;

import callback.ApiCallback;

/** The persons of the batch source: all are listed and checked at first. */
class FetchCallback implements ApiCallback<PersonListResult> {
    final BatchAddActivity activity;

    FetchCallback(BatchAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress("");
    }

    @Override
    public void onComplete(int statusCode, PersonListResult data) {
        activity.dismissProgress();
        activity.resultList = activity.buildEntries(data);
        activity.pendingList.clear();
        activity.pendingList.addAll(activity.resultList);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.dismissProgress();
        activity.showToast(e.getMessage());
    }
}
