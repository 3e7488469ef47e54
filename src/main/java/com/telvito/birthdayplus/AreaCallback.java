package com.telvito.birthdayplus;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.Person;

import callback.ApiCallback;

/**
 * The area a phone number belongs to, for ConfirmAddressActivity: the "city" the server names
 * goes onto the person and into the hint. No city leaves the hint as it was.
 */
class AreaCallback implements ApiCallback<BaseResp> {
    private final ConfirmAddressActivity activity;
    private final Person person;

    AreaCallback(ConfirmAddressActivity activity, Person person) {
        this.activity = activity;
        this.person = person;
    }

    @Override
    public void onPreExecute() {
        activity.showMatchingDialog();
    }

    @Override
    public void onComplete(int statusCode, BaseResp resp) {
        if (activity.isFinishing()) {
            return;
        }
        activity.hideMatchingDialog();
        String city = resp == null ? null : resp.get("city");
        if (TextUtils.isEmpty(city) || person == null) {
            return;
        }
        person.setCityName(city);
        if (activity.hintView != null) {
            activity.hintView.setVisibility(View.VISIBLE);
            activity.hintView.setText(Html.fromHtml(person.getName() + "的所在地为<br/><b>" + city + "</b>"));
        }
    }

    @Override
    public void onException(BirthdayPlusException e) {
        if (activity.isFinishing()) {
            return;
        }
        activity.hideMatchingDialog();
    }
}
