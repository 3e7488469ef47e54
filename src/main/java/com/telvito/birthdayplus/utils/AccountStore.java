package com.telvito.birthdayplus.utils;

import android.content.Context;

import com.telvito.birthdayplus.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Account state kept on the device between visits of the coin screen.
 */
public class AccountStore {

    /**
     * Remembers whether the user has signed in today: the day is stored when signed, cleared when
     * not.
     */
    public static void setSignedToday(boolean signed) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        MyApplication.getInstance().getSharedPreferences("account_store", Context.MODE_PRIVATE).edit()
                .putString("signed_day", signed ? today : "").apply();
    }
}
