package com.telvito.birthdayplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telvito.birthdayplus.entity.Person;

/**
 * The fetched persons of the batch screen (resultList), each with a check box; the checked ones
 * are kept in pendingList.
 */
class BatchAddAdapter extends BaseAdapter {
    final BatchAddActivity activity;

    BatchAddAdapter(BatchAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(parent.getContext());
        final Person person = (Person) getItem(position);
        box.setOnCheckedChangeListener(null);
        box.setText(person.getName() + "  " + person.getBirthText());
        box.setChecked(activity.pendingList.contains(person));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!activity.pendingList.contains(person)) {
                        activity.pendingList.add(person);
                    }
                } else {
                    activity.pendingList.remove(person);
                }
            }
        });
        return box;
    }
}
