package com.telvito.birthdayplus;

import android.view.View;
import android.widget.AdapterView;

import com.telvito.birthdayplus.entity.Person;

/**
 * The card brought to the front becomes the current one: its texts and remind controls are shown.
 */
class AlarmItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final AlarmActivity activity;

    AlarmItemSelectedListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Person person = (Person) activity.alarmAdapter.getItem(position);
        activity.currentItem = person;
        activity.selectedId = person.getLocalId();
        activity.bindAlarmView(person);
        activity.bindRemindControls(person);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
