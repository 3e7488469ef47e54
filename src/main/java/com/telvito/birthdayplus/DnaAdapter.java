package com.telvito.birthdayplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.DnaCategory;
import com.telvito.birthdayplus.entity.DnaItem;

/** The items of one DNA category as the grid's cells; a chosen item shows as selected. */
class DnaAdapter extends BaseAdapter {
    final DNAActivity activity;
    final DnaCategory category;

    DnaAdapter(DNAActivity activity, DnaCategory category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public int getCount() {
        return category.getItems() == null ? 0 : category.getItems().size();
    }

    @Override
    public DnaItem getItem(int position) {
        return category.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.dna_item, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.dna_item_name);
        DnaItem item = getItem(position);
        nameView.setText(item.getName());
        nameView.setSelected(item.isSelected());
        convertView.setSelected(item.isSelected());
        return convertView;
    }
}
