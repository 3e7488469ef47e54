package com.telvito.birthdayplus;

import android.os.AsyncTask;

import com.telvito.birthdayplus.entity.BirthdayGroup;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

/**
 * Loads the people of one sidebar group (loadBirthdays) off the main thread, then shows them
 * with the group's name as the title. A null group loads nothing and leaves the list as it is.
 */
class LoadBirthdayTask extends AsyncTask<BirthdayGroup, Void, ArrayList> {
    final BirthdayActivity activity;
    private BirthdayGroup group;

    LoadBirthdayTask(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(BirthdayGroup... groups) {
        group = groups[0];
        return activity.loadBirthdays(group);
    }

    @Override
    protected void onPostExecute(ArrayList list) {
        if (list == null || activity.isFinishing()) {
            return;
        }
        activity.titleView.setText(StringUtils.isEmpty(group.getName()) ? "全部生日" : group.getName());
        activity.adapter.notifyDataSetChanged();
    }
}
