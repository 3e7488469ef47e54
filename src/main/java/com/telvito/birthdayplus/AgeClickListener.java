package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

import com.telvito.birthdayplus.entity.Person;

/**
 * The age calculator button of DaysAfterBirthActivity: opens the count page for the shown
 * profile's birthday.
 */
class AgeClickListener implements View.OnClickListener {
    final DaysAfterBirthActivity activity;

    AgeClickListener(DaysAfterBirthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Person profile = activity.profile;
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("url", DaysAfterBirthActivity.buildCountUrl(profile.getName(), profile.getYear(),
                profile.getMonth(), profile.getDay(), profile.isLunar() ? 1 : 0));
        activity.startActivity(intent);
    }
}
