package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One page of the emotion keyboard: each emotion as a square cell of the given width, followed
 * by a last cell that deletes (shown as "⌫"). The emotion type only matters to the click
 * handler, which the caller sets up.
 */
public class EmotionGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> emotions;
    private final int itemWidth;

    public EmotionGridViewAdapter(Context context, List<String> emotions, int itemWidth, int emotionType) {
        this.context = context;
        this.emotions = emotions;
        this.itemWidth = itemWidth;
    }

    /** The emotions plus the delete cell. */
    @Override
    public int getCount() {
        return (emotions == null ? 0 : emotions.size()) + 1;
    }

    /** The emotion text; null for the delete cell. */
    @Override
    public String getItem(int position) {
        return position < getCount() - 1 ? emotions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        cell.setGravity(Gravity.CENTER);
        cell.setText(position == getCount() - 1 ? "⌫" : emotions.get(position));
        return cell;
    }
}
