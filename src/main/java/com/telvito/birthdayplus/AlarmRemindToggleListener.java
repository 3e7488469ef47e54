package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;

/**
 * "不再提醒此人" / "已取消此人提醒": switches the person's reminding off or back on, saves it and
 * redraws the controls.
 */
class AlarmRemindToggleListener implements View.OnClickListener {
    final AlarmActivity activity;
    final int remindStatus;
    final Person person;

    AlarmRemindToggleListener(AlarmActivity activity, int remindStatus, Person person) {
        this.activity = activity;
        this.remindStatus = remindStatus;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        person.setRemindSet(remindStatus == 0 ? 1 : 0);
        PersonDao.getInstance().update(person);
        activity.bindRemindControls(person);
    }
}
