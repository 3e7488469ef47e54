package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

/**
 * "Merge": each marked group becomes one record. Its first record is the target; the fields are
 * merged into it (mergeFields), the others are deleted and their linked records moved to it
 * (mergeIntoTarget). The list is then loaded again.
 */
class MergeClickListener implements View.OnClickListener {
    final ChooseMergeActivity activity;

    MergeClickListener(ChooseMergeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapter == null || activity.adapter.getSelectedGroups().isEmpty()) {
            activity.showToast("请选择要合并的生日");
            return;
        }
        for (String key : activity.adapter.getSelectedGroups()) {
            ArrayList<Person> list = (ArrayList<Person>) activity.groupMap.get(key);
            if (list == null || list.size() < 2) {
                continue;
            }
            activity.targetPerson = list.get(0);
            activity.mergeFields(list);
            activity.mergeIntoTarget(list);
        }
        PersonDao.getInstance().refresh();
        activity.showToast("合并完成");
        activity.setResult(ChooseMergeActivity.RESULT_OK);
        // Loaded again as onActivityResult does: loadPersons would empty groupMap under the shown list.
        new MergeLoadTask(activity).executeOnExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    }
}
