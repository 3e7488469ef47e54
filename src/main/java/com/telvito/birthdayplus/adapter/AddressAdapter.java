/*
 * Backs a list of strings and highlights whichever entry equals the current selection. getView
 * binds each string into a reused row and attaches a click handler to its text. A click stores
 * that string as the new selection and asks the list to redraw so the highlight moves. It then
 * reports the string to the optional callback.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvito.birthdayplus.R;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {

    ArrayList<String> items;
    /**
     * Compared with equals against each row. A null or a value not in the list leaves every row in
     * the normal colour, and duplicate strings are all highlighted together.
     */
    private String selected;
    Activity activity;
    AddressAdapter.onItemClickListener listener;

    public AddressAdapter(ArrayList<String> list, Activity activity, String selected, AddressAdapter.onItemClickListener listener) {
        this.items = list;
        this.selected = selected;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Only fresh rows are inflated and have the TextView looked up; recycled rows get their
        // Holder back from the view tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = activity.getLayoutInflater().inflate(R.layout.address_keyword_item, null);
            holder.showTv = convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.showTv.setText(items.get(position));
        if (items.get(position).equals(selected)) {
            holder.showTv.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.showTv.setTextColor(activity.getResources().getColor(R.color.ui3_button_text_2));
        }

        // A new listener is set on every bind, so a recycled row never keeps the string of the
        // position it showed before.
        holder.showTv.setOnClickListener(new AddressAdapter.clickListener(items.get(position)));
        return convertView;
    }

    class Holder {

        TextView showTv;
    }

    class clickListener implements View.OnClickListener {
        String str;

        public clickListener(String str) {
            this.str = str;
        }

        @Override
        public void onClick(View v) {
            // The selection is updated before notifying so the rebind colours the tapped row; the
            // callback runs after the refresh has been requested.
            selected = str;
            notifyDataSetChanged();

            if (listener != null) {
                listener.onItemClick(str);
            }
        }
    }

    public interface onItemClickListener {
        void onItemClick(String str);
    }

}
