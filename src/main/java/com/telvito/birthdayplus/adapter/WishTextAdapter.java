package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvito.birthdayplus.api.parser.WishBlessItem;

import java.util.ArrayList;

/**
 * ListView adapter for the blessings a birthday person received: one text row per blessing,
 * "title：content", or just the content when there is no title.
 */
public class WishTextAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<WishBlessItem> items;

    public WishTextAdapter(Activity activity, ArrayList<WishBlessItem> items) {
        this.activity = activity;
        this.items = items;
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(activity);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    activity.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        WishBlessItem item = items.get(position);
        String content = item.getContent() == null ? "" : item.getContent();
        textView.setText(TextUtils.isEmpty(item.getTitle()) ? content : item.getTitle() + "：" + content);
        return textView;
    }
}
