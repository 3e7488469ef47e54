package com.telvito.birthdayplus;

import android.os.Bundle;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.view.ReminderOptionsDialog;

/**
 * Sets when the "person" extra is reminded, with the reminder options dialog: on both calendars
 * or on its own one (REMINDFLAG 1 or 0) and how many days ahead (the alarm bits). A person already
 * in the book is saved at once.
 */
public class AlarmSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Person person = (Person) getIntent().getSerializableExtra("person");
        if (person == null) {
            finish();
            return;
        }
        new ReminderOptionsDialog(this, person, true).showDialog(new ReminderOptionsDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int remindType, int extraReminder) {
                person.setRemindFlag(remindType == 2 ? 1 : 0);
                person.setAlarmFlags(extraReminder);
                if (person.getLocalId() != 0) {
                    PersonDao.getInstance().update(person);
                }
                finish();
            }
        });
    }
}
