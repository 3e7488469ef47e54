package com.telvito.birthdayplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.Person;

/**
 * The rows of the birthday picker: each person of the screen's data with a check box; a tap
 * adds the person to the selection or takes them out, and the title shows the count. The user's
 * own birthday, which the full list holds as a BirthData, shows without a check box.
 */
class ChooseBirthAdapter extends BaseAdapter {
    final ChooseBirthActivity activity;

    ChooseBirthAdapter(ChooseBirthActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.data == null ? 0 : activity.data.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.person_item, parent, false);
        }
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        Object item = getItem(position);
        if (!(item instanceof Person)) {
            // the user's own birthday (BirthData), listed beside the book; it is not shared
            BirthData own = (BirthData) item;
            ((TextView) view.findViewById(R.id.displayName)).setText("我");
            ((TextView) view.findViewById(R.id.subtitle)).setText(own.getDisplayText());
            checkBox.setVisibility(View.GONE);
            view.setOnClickListener(null);
            return view;
        }
        final Person person = (Person) item;
        ((TextView) view.findViewById(R.id.displayName)).setText(person.getName());
        ((TextView) view.findViewById(R.id.subtitle)).setText(person.getBirthdayText());
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(activity.selectedList.contains(person));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.selectedList.contains(person)) {
                    activity.selectedList.remove(person);
                } else {
                    activity.selectedList.add(person);
                }
                activity.updateSelectedCount();
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
