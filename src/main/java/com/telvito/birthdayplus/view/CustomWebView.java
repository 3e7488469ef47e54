package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.telvito.birthdayplus.entity.BooleanHolder;

/**
 * The WebView of the app's web pages. A page inside a swiping container can be given a
 * BooleanHolder: it is set to true while a horizontal scroll has reached the page's edge, so
 * the container may take over the swipe, and to false otherwise.
 */
public class CustomWebView extends WebView {

    private BooleanHolder booleanHolder;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBooleanHolder(BooleanHolder holder) {
        this.booleanHolder = holder;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (booleanHolder != null) {
            booleanHolder.setValue(clampedX);
        }
    }
}
