package com.telvito.birthdayplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvito.birthdayplus.image.ImageLoader;

/** The paper editor's picture grid: one square picture per entry of its pictures; a tap picks it. */
public class PickerGridAdapter extends BaseAdapter {
    private final AddPaperActivity activity;

    public PickerGridAdapter(AddPaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pictures == null ? 0 : activity.pictures.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.pictures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(activity);
            int size = parent.getWidth() / 3;
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String path = activity.pictures[position];
        view.setTag(path);
        ImageLoader.display(path, view);
        view.setOnClickListener(activity.gridClickListener);
        return view;
    }
}
