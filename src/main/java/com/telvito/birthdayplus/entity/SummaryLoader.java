package com.telvito.birthdayplus.entity;

import android.content.Context;
import android.widget.TextView;

import com.telvito.birthdayplus.dao.BirthdayDao;

/** The line under the birthday detail page that says how many birthdays the user keeps. */
public class SummaryLoader {

    public SummaryLoader(Context context) {
    }

    public void load(TextView textView) {
        int count = BirthdayDao.getInstance().count(BirthdayDao.QueryType.OPER_ALL);
        textView.setText(count > 0 ? "已记录" + count + "位亲友的生日" : "");
    }
}
