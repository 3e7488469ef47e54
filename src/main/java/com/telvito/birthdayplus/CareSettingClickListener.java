package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.entity.Person;

/**
 * The confirm button of the care-success screen: goes on to confirming the person's address.
 */
public class CareSettingClickListener implements View.OnClickListener {
    private final CareSuccessActivity activity;
    private final Person person;

    public CareSettingClickListener(CareSuccessActivity activity, Person person) {
        this.activity = activity;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        if (person == null) {
            activity.finish();
            return;
        }
        activity.openConfirmAddress(person.getLocalId());
    }
}
