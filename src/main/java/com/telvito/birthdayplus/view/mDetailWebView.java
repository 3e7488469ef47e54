/*
 * Extends WebView for use inside scrolling parents. It tracks whether the page is scrolled to its
 * top or bottom and publishes both flags to optional BooleanHolder objects after each scroll.
 * While interrupt is set, each touch asks the parent not to intercept, so the page scrolls itself.
 * When a drag moves past an edge the page has already reached, the view lets the parent intercept
 * again and consumes that event. In debuggable builds on API 19 and above, it also turns on
 * WebView contents debugging.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.telvito.birthdayplus.entity.BooleanHolder;

public class mDetailWebView extends WebView {
    /**
     * When true, touches are kept from the parent's interception. It is false by default, so
     * parents intercept normally.
     */
    private boolean interrupt = false;
    /**
     * Edge flags are recomputed in onScrollChanged. They start false, so edge hand-off begins only
     * after the first scroll callback.
     */
    private boolean atTop = false;
    private boolean atBottom = false;
    private BooleanHolder topHolder;
    private BooleanHolder bottomHolder;
    private float lastTouchY = 0;

    public void setInterupt(boolean interupt) {
        this.interrupt = interupt;
    }

    public mDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        //事件传递
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (interrupt) {
                    // Keep parent views from intercepting touch events.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event for the WebView's own onTouchEvent. The
                // listener runs first, so onTouchEvent can still reset the parent's interception
                // below.
                return false;
            }
        });
        // WebView.setWebContentsDebuggingEnabled exists only from API 19. The flag check limits it
        // to builds marked debuggable.
        if (Build.VERSION.SDK_INT >= 19
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        atTop = scrollY == 0;
        // Content height is in CSS pixels, so it is scaled to view pixels and floored. For
        // example, 1000 × 1.5 gives 1500.
        int webViewContentHeight = (int) Math.floor(getContentHeight() * getScale());
        int webViewCurrentHeight = getScrollY();
        // Bottom requires an exact match. With content 1500, scrollY 700 and view height 800, 1500
        // − 700 = 800, so it is at the bottom; one pixel short is not.
        atBottom = (webViewContentHeight - webViewCurrentHeight) == getHeight();
        if (bottomHolder != null) {
            bottomHolder.setValue(atBottom);
        }
        if (topHolder != null) {
            topHolder.setValue(atTop);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A positive delta means the finger moved up, which pulls the content up. A negative
            // delta means the finger moved down.
            float zoomY = lastTouchY - event.getY();
            lastTouchY = event.getY();
            // A downward drag at the top or an upward drag at the bottom passes the gesture to the
            // parent. Moves within the page go to super as usual.
            if ((zoomY < 0 && atTop) || (zoomY > 0 && atBottom)) {
                getParent().requestDisallowInterceptTouchEvent(false);
                // The event is consumed without reaching the WebView, so the page does not try to
                // scroll past its edge.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setTopHolder(BooleanHolder topHolder) {
        this.topHolder = topHolder;
    }

    public void setBottomHolder(BooleanHolder bottomHolder) {
        this.bottomHolder = bottomHolder;
    }

}
