/*
 * Lists city names for an AdapterView, one row per CityEntity in the list given at construction,
 * with each item id equal to its position.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.CityEntity;

import java.util.ArrayList;

public class hotAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes to the caller's list show up after the adapter is notified.
     */
    ArrayList<CityEntity> hotCity;
    Activity context;

    public hotAdapter(ArrayList<CityEntity> city, Activity context) {
        hotCity = city;
        this.context = context;
    }

    @Override
    public int getCount() {
        return hotCity.size();
    }

    @Override
    public Object getItem(int position) {
        return hotCity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row instead of reusing convertView, then puts the city's name
        // in the row's name TextView.
        convertView = (context.getLayoutInflater()).inflate(
                R.layout.item_shaixuanclass2, null);
        TextView tv = (TextView) convertView.findViewById(R.id.name);
        tv.setText(hotCity.get(position).getName());
        return convertView;
    }
}
