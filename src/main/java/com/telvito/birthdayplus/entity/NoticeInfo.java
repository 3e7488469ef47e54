package com.telvito.birthdayplus.entity;

import android.app.Activity;
import android.widget.TextView;

import com.telvito.birthdayplus.utils.AppUtils2;

/**
 * The title of the add form's relation row: "与我的关系" once the user's own gender is known (the
 * relation labels depend on it), else "关系".
 */
public class NoticeInfo {
    private final Activity activity;

    public NoticeInfo(Activity activity) {
        this.activity = activity;
    }

    public void bindTo(TextView view) {
        if (view == null) {
            return;
        }
        Person user = AppUtils2.getUserPerson(activity.getApplicationContext());
        view.setText(user != null && user.hasGender() ? "与我的关系" : "关系");
    }
}
