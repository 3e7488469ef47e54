package com.telvito.birthdayplus.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.BaikeItem;

/**
 * Keeps the birthday encyclopedia entry of a month/day, as JSON in the "baike" preferences.
 */
public class BaikeDao {

    private static BaikeDao instance;

    private BaikeDao() {
    }

    public static synchronized BaikeDao getInstance() {
        if (instance == null) {
            instance = new BaikeDao();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getApplicationContext().getSharedPreferences("baike", Context.MODE_PRIVATE);
    }

    public void save(BaikeItem item, int month, int day) {
        if (item == null) {
            return;
        }
        prefs().edit().putString(month + "_" + day, new Gson().toJson(item)).apply();
    }
}
