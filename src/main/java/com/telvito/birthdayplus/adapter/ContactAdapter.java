package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.telvito.birthdayplus.entity.CardText;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

/**
 * Address-book contacts to pick for an import: a check box per contact (name and number) that
 * marks the person selected. With a "select all" box and flag, the box follows whether every
 * contact is selected.
 */
public class ContactAdapter extends BaseAdapter {
    private final ArrayList<Person> persons;
    private final Context context;
    private final CheckBox selectAllBox;
    private final CardText selection;

    public ContactAdapter(ArrayList<Person> persons, Context context) {
        this(persons, context, null, null);
    }

    public ContactAdapter(ArrayList<Person> persons, Context context, CheckBox selectAllBox, CardText selection) {
        this.persons = persons == null ? new ArrayList<Person>() : persons;
        this.context = context;
        this.selectAllBox = selectAllBox;
        this.selection = selection;
    }

    public void selectAll() {
        for (Person p : persons) {
            p.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        for (Person p : persons) {
            p.setSelected(false);
        }
        notifyDataSetChanged();
    }

    private void updateSelectAll() {
        boolean all = !persons.isEmpty();
        for (Person p : persons) {
            if (!p.isSelected()) {
                all = false;
                break;
            }
        }
        if (selection != null) {
            selection.setChecked(all);
        }
        if (selectAllBox != null) {
            selectAllBox.setChecked(all);
        }
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        final Person person = persons.get(position);
        box.setText(person.getName() + "  " + person.getPhone());
        box.setChecked(person.isSelected());
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                person.setSelected(!person.isSelected());
                updateSelectAll();
            }
        });
        return box;
    }
}
