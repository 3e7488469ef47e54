package com.telvito.birthdayplus;

import android.view.View;
import android.widget.AdapterView;

import com.telvito.birthdayplus.entity.DnaItem;

/** A tap on a DNA item chooses it or takes the choice back. */
class DnaItemClickListener implements AdapterView.OnItemClickListener {
    final DNAActivity activity;

    DnaItemClickListener(DNAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DnaItem item = activity.dnaAdapter.getItem(position);
        item.setSelected(!item.isSelected());
        activity.dnaAdapter.notifyDataSetChanged();
    }
}
