package com.telvito.birthdayplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

/**
 * The birthdays found by a search: a name and birthday per row, the birthday in lunar form when
 * the screen is in lunar mode.
 */
class DisplayBirthdaysAdapter extends BaseAdapter {
    final DisplayBirthdaysActivity activity;
    final ArrayList list;

    DisplayBirthdaysAdapter(DisplayBirthdaysActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list == null ? new ArrayList() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        Person person = (Person) getItem(position);
        view.setText(person.getName() + "  " + (activity.isLunar ? person.getLunarText() : person.getSolarText()));
        return view;
    }
}
