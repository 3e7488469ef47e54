package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView of full-screen panels stacked top to bottom. scrollToNext moves down by one view
 * height, so with panels as tall as the view it shows the next panel.
 */
public class VerticalScrollView extends ScrollView {

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void scrollToNext() {
        smoothScrollTo(0, getScrollY() + getHeight());
    }
}
