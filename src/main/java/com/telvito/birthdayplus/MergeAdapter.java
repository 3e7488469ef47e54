package com.telvito.birthdayplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The duplicate groups of the merge screen: a group row (name and count, checked when it is to be
 * merged) with the records of that name below it.
 */
class MergeAdapter extends BaseExpandableListAdapter {
    final ChooseMergeActivity activity;
    final HashSet<String> selected = new HashSet<String>();

    MergeAdapter(ChooseMergeActivity activity) {
        this.activity = activity;
    }

    void toggle(int groupPosition) {
        String key = (String) getGroup(groupPosition);
        if (!selected.remove(key)) {
            selected.add(key);
        }
        notifyDataSetChanged();
    }

    void selectAll(boolean all) {
        selected.clear();
        if (all) {
            for (Object key : activity.groups) {
                selected.add((String) key);
            }
        }
        notifyDataSetChanged();
    }

    ArrayList<String> getSelectedGroups() {
        ArrayList<String> result = new ArrayList<String>();
        for (Object key : activity.groups) {
            if (selected.contains(key)) {
                result.add((String) key);
            }
        }
        return result;
    }

    private ArrayList<Person> members(int groupPosition) {
        return (ArrayList<Person>) activity.groupMap.get(getGroup(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return activity.groups == null ? 0 : activity.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return members(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return activity.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return members(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(parent.getContext());
        String key = (String) getGroup(groupPosition);
        box.setText(key + " (" + getChildrenCount(groupPosition) + ")");
        box.setChecked(selected.contains(key));
        box.setClickable(false);
        box.setFocusable(false);
        return box;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        Person person = (Person) getChild(groupPosition, childPosition);
        view.setText(person.getName() + "  " + person.getBirthText() + "  " + person.getPhone());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
