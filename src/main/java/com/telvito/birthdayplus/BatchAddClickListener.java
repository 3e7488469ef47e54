package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;

/** "Add": stores the checked persons that are not in the birthday book yet, then closes the screen. */
class BatchAddClickListener implements View.OnClickListener {
    final BatchAddActivity activity;

    BatchAddClickListener(BatchAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pendingList.size() == 0) {
            activity.showToast("未选择要添加的人");
            return;
        }
        int added = 0;
        for (Object o : activity.pendingList) {
            Person person = (Person) o;
            if (!PersonDao.getInstance().exists(person)) {
                person.setLocalId(person.getTimestamp());
                PersonDao.getInstance().insert(person);
                added++;
            }
        }
        PersonDao.getInstance().refresh();
        activity.showToast("已添加" + added + "人");
        activity.setResult(BatchAddActivity.RESULT_OK);
        activity.finish();
    }
}
