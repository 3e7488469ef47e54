package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

import com.telvito.birthdayplus.entity.Person;

/**
 * "完善ta的资料": opens the person's edit form (request 2 redraws the card afterwards).
 */
class AlarmCompleteInfoClickListener implements View.OnClickListener {
    final AlarmActivity activity;
    final Person person;

    AlarmCompleteInfoClickListener(AlarmActivity activity, Person person) {
        this.activity = activity;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        activity.selectedId = person.getLocalId();
        Intent intent = new Intent(activity, AddBirthActivity.class);
        intent.putExtra("uuid", person.getUuid());
        intent.putExtra("localid", person.getLocalId());
        activity.startActivityForResult(intent, 2);
    }
}
