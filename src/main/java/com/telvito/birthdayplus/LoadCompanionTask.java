package com.telvito.birthdayplus;

import android.os.AsyncTask;
import android.view.View;

import com.telvito.birthdayplus.dao.BirthdayDao;
import com.telvito.birthdayplus.entity.Birthday;

import java.util.ArrayList;

/**
 * Looks up, off the main thread, the other stored persons with the same relation as the one on
 * the birthday detail page; the page's "more" entry shows only when there are any. Relation 0 (none
 * set) finds nobody.
 */
class LoadCompanionTask extends AsyncTask<Void, Void, Integer> {
    final BirthdayDetatilActivity activity;
    final int relation;

    LoadCompanionTask(BirthdayDetatilActivity activity, int relation) {
        this.activity = activity;
        this.relation = relation;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        if (relation == 0) {
            return 0;
        }
        ArrayList<Birthday> same = BirthdayDao.getInstance().queryByRelation(relation);
        int count = 0;
        for (Birthday b : same) {
            if (b.getId() != activity.person.getLocalId()) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onPostExecute(Integer count) {
        if (activity.isFinishing()) {
            return;
        }
        activity.contentView.findViewById(R.id.relation_more)
                .setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
