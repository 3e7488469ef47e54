package com.telvito.birthdayplus;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.UserProfile;
import com.telvito.birthdayplus.view.DateEditDialog;

/** The picked date becomes the birthday of every selected person; the selection is then dropped. */
class DatePickerListener implements DateEditDialog.OnConfirmListener {
    final BirthdayActivity activity;

    DatePickerListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(UserProfile profile) {
        if (activity.selectedItems == null) {
            return;
        }
        for (Object item : activity.selectedItems) {
            Person p = (Person) item;
            p.setYear(profile.getYear());
            p.setMonth(profile.getMonth());
            p.setDay(profile.getDay());
            PersonDao.getInstance().update(p);
        }
        activity.clearSelection();
        activity.adapter.notifyDataSetChanged();
    }
}
