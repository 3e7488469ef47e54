package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;

import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AnalyticsUtils;

/**
 * Invites friends to the birthday party of the card shown, through the system share sheet.
 */
class AlarmAddPartyClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmAddPartyClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Person person = activity.currentItem;
        if (person == null) {
            return;
        }
        AnalyticsUtils.logEvent(activity, "alarmview_action", "party");
        int left = person.getDaysLeft();
        String text = person.getName() + (left == 0 ? " 今天生日" : " " + left + "天后生日");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
