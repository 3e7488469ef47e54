package com.telvito.birthdayplus.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.entity.BirthRecord;
import com.telvito.birthdayplus.entity.Person;

/**
 * The birth record fetched for a person (what happened on that day), kept per person's local id
 * so the detail page asks the server only once.
 */
public class BirthRecordDao {

    private static BirthRecordDao instance;
    private static final Gson GSON = new Gson();

    public static synchronized BirthRecordDao getInstance() {
        if (instance == null) {
            instance = new BirthRecordDao();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("birth_records", Context.MODE_PRIVATE);
    }

    /** The kept record of the person, or null. */
    public BirthRecord getRecord(Person person) {
        String json = prefs().getString(String.valueOf(person.getLocalId()), null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, BirthRecord.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public void save(BirthRecord record, Person person) {
        prefs().edit().putString(String.valueOf(person.getLocalId()), GSON.toJson(record)).apply();
    }
}
