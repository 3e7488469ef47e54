package com.telvito.birthdayplus;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import app.data.PersonSearchTask;

/**
 * The search field of the birthday list: each change searches the book by name or pinyin
 * initials and shows what it finds; back then ends the search (pendingSearch). An empty field
 * hides the clear button.
 */
class SearchTextWatcher implements TextWatcher {
    final BirthdayActivity activity;

    SearchTextWatcher(BirthdayActivity activity) {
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
        activity.clearButton.setVisibility(keyword.length() == 0 ? View.GONE : View.VISIBLE);
        if (keyword.length() == 0) {
            return;
        }
        activity.pendingSearch = true;
        new PersonSearchTask(PersonDao.getInstance().queryAll(), keyword, new PersonSearchTask.SearchCallback() {
            @Override
            public void onComplete(ArrayList<Person> list) {
                activity.birthdays = list;
                activity.adapter.notifyDataSetChanged();
            }

            @Override
            public void onPre() {
            }
        }).execute();
    }
}
