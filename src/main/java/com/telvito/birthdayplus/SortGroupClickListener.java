package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ExpandableListView;

/** The group headers of the sort menu stay expanded: a click on one is consumed. */
class SortGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final BirthSubMenuActivity activity;

    SortGroupClickListener(BirthSubMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
