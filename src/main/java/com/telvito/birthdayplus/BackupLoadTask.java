package com.telvito.birthdayplus;

import android.os.AsyncTask;

import com.telvito.birthdayplus.dao.PersonDao;

import java.util.ArrayList;

/** Reads the local birthday book off the main thread, then lets the backup screen offer its two choices. */
class BackupLoadTask extends AsyncTask<Void, Void, ArrayList> {
    final BackupActivity activity;

    BackupLoadTask(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        return PersonDao.getInstance().getAll();
    }

    @Override
    protected void onPostExecute(ArrayList local) {
        if (activity.isFinishing()) {
            return;
        }
        activity.backupItems = local;
        activity.mergedItems = new ArrayList(local);
        activity.statusView.setText("本地共有" + local.size() + "条生日信息");
        activity.bindButtons();
    }
}
