package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.R;

import java.util.ArrayList;

/**
 * Filter tags in flowing rows. A tap selects a tag; with single choice it also clears the others,
 * with multiple choice it toggles. getSelected reports the selected labels in tag order.
 */
public class TagView extends FlowLayout {
    private final ArrayList<String> tags = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean multiple;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTags(ArrayList<String> tags, ArrayList<String> selected, boolean multiple) {
        this.tags.clear();
        if (tags != null) {
            this.tags.addAll(tags);
        }
        this.selected.clear();
        if (selected != null) {
            this.selected.addAll(selected);
        }
        this.multiple = multiple;
        removeAllViews();
        for (final String tag : this.tags) {
            final TextView view = (TextView) View.inflate(getContext(), R.layout.item_filter_tag, null);
            view.setText(tag);
            view.setSelected(this.selected.contains(tag));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(tag);
                }
            });
            addView(view);
        }
    }

    private void toggle(String tag) {
        if (selected.contains(tag)) {
            selected.remove(tag);
        } else {
            if (!multiple) {
                selected.clear();
            }
            selected.add(tag);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(selected.contains(tags.get(i)));
        }
    }

    /** The selected labels, in tag order. */
    public ArrayList<String> getSelected() {
        ArrayList<String> result = new ArrayList<>();
        for (String tag : tags) {
            if (selected.contains(tag)) {
                result.add(tag);
            }
        }
        return result;
    }
}
