package com.telvito.birthdayplus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.SquareSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * The paragraphs of a square post's body, one text row each.
 */
class ContentSegmentAdapter extends BaseAdapter {
    final SquareDetailActivity activity;
    final List<SquareSegment> segments;

    ContentSegmentAdapter(SquareDetailActivity activity, List<SquareSegment> segments) {
        this.activity = activity;
        this.segments = segments == null ? new ArrayList<SquareSegment>() : segments;
    }

    @Override
    public int getCount() {
        return segments.size();
    }

    @Override
    public Object getItem(int position) {
        return segments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.square_segment_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.square_segment_text)).setText(segments.get(position).getText());
        return view;
    }
}
