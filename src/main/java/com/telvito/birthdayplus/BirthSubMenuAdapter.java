package com.telvito.birthdayplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.SortItem;
import com.telvito.birthdayplus.utils.SettingsUtils;

import java.util.ArrayList;

/**
 * The sort menu: one group per title in groupTitles, one row per sort type, the current one
 * marked with the activity's icon. Picking a row saves it as the list order and closes the menu.
 */
class BirthSubMenuAdapter extends BaseExpandableListAdapter {
    final BirthSubMenuActivity activity;
    final ArrayList<ArrayList<SortItem>> children;

    BirthSubMenuAdapter(BirthSubMenuActivity activity, ArrayList<ArrayList<SortItem>> children) {
        this.activity = activity;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return children.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition < activity.groupTitles.size() ? activity.groupTitles.get(groupPosition) : "";
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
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
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setText((String) getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        final SortItem item = (SortItem) getChild(groupPosition, childPosition);
        view.setText(item.getTitle());
        view.setCompoundDrawables(null, null, item.getSortType() == activity.currentSortType ? activity.icon : null, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.currentSortType = item.getSortType();
                SettingsUtils.saveSortSetting(activity, item.getSortType());
                activity.trackSortEvent(item.getSortType());
                activity.setResult(BirthSubMenuActivity.RESULT_OK);
                activity.finish();
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
