package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SortItem;
import com.telvito.birthdayplus.utils.DialogUtils;

import java.util.ArrayList;

/**
 * "分组" in the selection toolbar: lists the user's groups and puts every selected person into the
 * one picked, then leaves selection mode.
 */
class FilterGroupClickListener implements View.OnClickListener {
    final BirthdayActivity activity;

    FilterGroupClickListener(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final ArrayList<SortItem> groups = PersonDao.getInstance().getAllGroups();
        String[] names = new String[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            names[i] = groups.get(i).getName();
        }
        DialogUtils.showListDialog(activity, "加入分组", names, (index) -> {
            for (Object item : activity.selectedItems) {
                PersonDao.getInstance().addToGroup(((Person) item).getLocalId(), groups.get(index).getId());
            }
            activity.clearSelection();
            activity.resetSelectionMode(false);
        });
    }
}
