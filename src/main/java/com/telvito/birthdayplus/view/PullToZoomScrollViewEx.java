package com.telvito.birthdayplus.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A scroll view with a picture header above its content: pulling down at the top stretches the
 * header (the zoom view grows with it) and it springs back on release. The header view sits on the
 * zoom view; with parallax on, the header scrolls at half speed.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private final FrameLayout headerContainer;
    private final FrameLayout contentContainer;
    private View zoomView;
    private View headerView;
    private boolean parallax = true;
    private int headerHeight;
    private float lastY = -1;
    private ScrollChangeListener scrollChangeListener;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        root.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View view) {
        if (zoomView != null) {
            headerContainer.removeView(zoomView);
        }
        zoomView = view;
        headerContainer.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            headerContainer.removeView(headerView);
        }
        headerView = view;
        headerContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
    }

    /** The header's size at rest. */
    public void setHeaderLayoutSize(int width, int height) {
        headerHeight = height;
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.width = width;
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (parallax && headerView != null) {
            headerView.setTranslationY(t / 2f);
        }
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerHeight > 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastY < 0) {
                        lastY = ev.getY();
                    }
                    int current = headerContainer.getLayoutParams().height;
                    float dy = ev.getY() - lastY;
                    lastY = ev.getY();
                    // At the top a pull down (or the push back of a stretched header) resizes the
                    // header by half the move instead of scrolling.
                    if (getScrollY() == 0 && (dy > 0 || current > headerHeight)) {
                        setHeaderHeight(Math.max(headerHeight, current + (int) (dy / 2)));
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    springBack();
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    private void springBack() {
        int current = headerContainer.getLayoutParams().height;
        if (current <= headerHeight) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(current, headerHeight);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setHeaderHeight((Integer) a.getAnimatedValue()));
        animator.start();
    }
}
