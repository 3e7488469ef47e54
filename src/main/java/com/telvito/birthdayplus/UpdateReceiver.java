package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.BirthdayGroup;

/**
 * "com.telvito.person.update": the book changed elsewhere, so the birthday list shows the chosen
 * group again (the whole book while no group was picked).
 */
class UpdateReceiver extends BroadcastReceiver {
    final BirthdayActivity activity;

    UpdateReceiver(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.selectedGroup == null) {
            activity.birthdays = PersonDao.getInstance().queryAll();
            activity.adapter.notifyDataSetChanged();
        } else {
            new LoadBirthdayTask(activity).execute(new BirthdayGroup[]{activity.selectedGroup});
        }
    }
}
