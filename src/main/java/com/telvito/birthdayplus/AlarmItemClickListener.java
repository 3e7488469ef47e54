package com.telvito.birthdayplus;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a card of the reminder screen opens that person, as the avatar does.
 */
class AlarmItemClickListener implements AdapterView.OnItemClickListener {
    final AlarmActivity activity;

    AlarmItemClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new AlarmAvatarClickListener(activity).onClick(view);
    }
}
