package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ExpandableListView;

/** A tap on a duplicate group marks it for merging (or unmarks it); the groups stay expanded. */
class MergeGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ChooseMergeActivity activity;

    MergeGroupClickListener(ChooseMergeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        activity.adapter.toggle(groupPosition);
        return true;
    }
}
