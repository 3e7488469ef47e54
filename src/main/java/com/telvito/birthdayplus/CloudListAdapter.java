package com.telvito.birthdayplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.Person;

/** The rows of the cloud download screen: CloudActivity.adapterItems, a name and birthday each. */
class CloudListAdapter extends BaseAdapter {
    final CloudActivity activity;

    CloudListAdapter(CloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.adapterItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.adapterItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        Person person = (Person) getItem(position);
        view.setText(person.getName() + "  " + person.getBirthText());
        return view;
    }
}
