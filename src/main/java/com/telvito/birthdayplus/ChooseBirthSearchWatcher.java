package com.telvito.birthdayplus;

import android.text.Editable;
import android.text.TextWatcher;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import app.data.PersonSearchTask;

/**
 * The search field of the birthday picker: each change searches the book by name or pinyin
 * initials and shows what it finds; back then ends the search (searchMode).
 */
class ChooseBirthSearchWatcher implements TextWatcher {
    final ChooseBirthActivity activity;

    ChooseBirthSearchWatcher(ChooseBirthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        if (keyword.length() == 0) {
            return;
        }
        activity.searchMode = true;
        new PersonSearchTask(PersonDao.getInstance().queryAll(), keyword, new PersonSearchTask.SearchCallback() {
            @Override
            public void onComplete(ArrayList<Person> list) {
                activity.data = list;
                activity.adapter.notifyDataSetChanged();
            }

            @Override
            public void onPre() {
            }
        }).execute();
    }
}
