package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A wrapping group of tags, each shown as a rounded label from its PickerStyle (label, text size,
 * colour, bold). Tapping a tag tells the OnTagClickListener. setMaxLine limits the number of
 * lines; 0 or less means no limit.
 */
public class mTagView extends FlowLayout {
    private final ArrayList<PickerStyle> tags = new ArrayList<>();
    private OnTagClickListener listener;
    private int maxLine;
    private int paddingLeft = 12;
    private int paddingTop = 6;
    private int paddingRight = 12;
    private int paddingBottom = 6;

    public mTagView(Context context) {
        super(context);
    }

    public mTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public mTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArrayList<PickerStyle> getTags() {
        return tags;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void addTag(PickerStyle tag) {
        tags.add(tag);
        addView(createTagView(tag, tags.size() - 1));
    }

    /** Replaces the tags; with append false the old ones are removed first. */
    public void setTags(ArrayList<PickerStyle> list, boolean append) {
        if (!append) {
            removeAllTags();
        }
        if (list != null) {
            for (PickerStyle tag : list) {
                addTag(tag);
            }
        }
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    public void clearTags() {
        removeAllTags();
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    public void setTextPaddingLeft(int px) {
        paddingLeft = px;
    }

    public void setTextPaddingTop(int px) {
        paddingTop = px;
    }

    public void setTextPaddingRight(int px) {
        paddingRight = px;
    }

    public void setTexPaddingBottom(int px) {
        paddingBottom = px;
    }

    private View createTagView(final PickerStyle tag, final int position) {
        TextView text = new TextView(getContext());
        text.setText(tag.label);
        if (tag.textSize > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.textSize);
        }
        text.setTextColor(tag.textColor != 0 ? tag.textColor : PickerStyle.ACCENT_COLOR);
        if (tag.bold) {
            text.setTypeface(Typeface.DEFAULT_BOLD);
        }
        text.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(100);
        background.setStroke(1, PickerStyle.ACCENT_COLOR);
        text.setBackground(background);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(tag, position);
                }
            }
        });
        return text;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (maxLine <= 0 || getChildCount() == 0) {
            return;
        }
        // Hides the tags that FlowLayout placed below the allowed number of lines.
        int lines = 1;
        int lastTop = getChildAt(0).getTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() > lastTop) {
                lines++;
                lastTop = child.getTop();
            }
            child.setVisibility(lines > maxLine ? INVISIBLE : VISIBLE);
        }
    }
}
