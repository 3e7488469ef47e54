package com.telvito.birthdayplus;

import android.content.Intent;
import android.widget.EditText;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.utils.AlertDialogs;

/**
 * "下一步" of the new-group dialog: the group is stored under the typed name and the member
 * picker opens for it (ChoseGroupMememberActivity, extras groupId and newGroup).
 */
class CreateGroupListener implements AlertDialogs.ButtonClickListener {
    final BirthdayActivity activity;
    final EditText editText;

    CreateGroupListener(BirthdayActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(int which) {
        long groupId = PersonDao.getInstance().createGroup(editText.getText().toString().trim());
        Intent intent = new Intent(activity, ChoseGroupMememberActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("newGroup", true);
        activity.startActivity(intent);
    }
}
