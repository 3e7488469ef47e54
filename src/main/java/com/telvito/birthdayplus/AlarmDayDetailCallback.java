package com.telvito.birthdayplus;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.Person;

import callback.ApiCallback;

/**
 * The "this day in history" text of a birth day: kept in the screen's cache by local id, and shown
 * when the card is still the current one.
 */
class AlarmDayDetailCallback implements ApiCallback<ApiResponse> {
    final AlarmActivity activity;
    final Person person;

    AlarmDayDetailCallback(AlarmActivity activity, Person person) {
        this.activity = activity;
        this.person = person;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onComplete(int statusCode, ApiResponse data) {
        if (activity.isFinishing() || data == null) {
            return;
        }
        String text = data.getString("detail");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        activity.textCache.put(person.getLocalId(), text);
        if (activity.currentItem == null || activity.currentItem.getLocalId() == person.getLocalId()) {
            activity.detailView.setVisibility(View.VISIBLE);
            activity.detailView.setText(Html.fromHtml(text));
        }
    }

    @Override
    public void onException(BirthdayPlusException e) {
    }
}
