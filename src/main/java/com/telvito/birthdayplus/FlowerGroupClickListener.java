package com.telvito.birthdayplus;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * The hot-tag groups of FlowerMarksActivity stay open: a tap on a group title is consumed and
 * changes nothing.
 */
public class FlowerGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final FlowerMarksActivity activity;

    public FlowerGroupClickListener(FlowerMarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
