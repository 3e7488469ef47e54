package com.telvito.birthdayplus.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * List that moves up over selectedView in two stages: first, it and selectedView shift by offsetY;
 * then the list alone shifts a further maxSlide.
 */
public class CalendarListView extends ListView {


    public CalendarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private float dragDistance = 0;

    private boolean collapsed = false;

    private View selectedView;

    private long collapseDuration;
    private long expandDuration;
    private int selectedPosition;
    private float maxSlide;
    private float offsetY;

    private void cancelTouch() {
        // The cancel goes through dispatchTouchEvent. It ends the list's current scroll or press,
        // and it also reaches onTouchEvent here with y 0.
        final MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        dispatchTouchEvent(ev);
    }

    public void collapse() {
        cancelTouch();

        collapsed = true;

        // A negative bottom margin of the full travel keeps the list's bottom edge at the parent's
        // bottom after it moves up.
        setBottomMargin(-(int) (offsetY + maxSlide));
        ObjectAnimator selectedViewAnimator = ObjectAnimator.ofFloat(selectedView, "translationY", new float[]{0, -offsetY}).setDuration(expandDuration);
        ObjectAnimator viewAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{0, -offsetY}).setDuration(expandDuration);
        final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{-offsetY, -offsetY - maxSlide}).setDuration(collapseDuration);
        selectedViewAnimator.setInterpolator(new DecelerateInterpolator());
        viewAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        selectedViewAnimator.start();
        viewAnimator.start();
        // The second stage starts only when the selectedView stage ends. Both first-stage
        // animators share one duration.
        selectedViewAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                slideAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    public boolean isCollapsed(){
        return collapsed;
    }

    public void expand() {
        // Only expand is guarded; collapse runs again even when already collapsed.
        if(!collapsed){
            return;
        }

        cancelTouch();

        collapsed = false;
        setBottomMargin(0);
        ObjectAnimator selectedViewAnimator = ObjectAnimator.ofFloat(selectedView, "translationY", new float[]{-offsetY, 0 }).setDuration(expandDuration);
        // Mirrors collapse: selectedView and the list move down by offsetY, then the list covers
        // the last maxSlide back to 0.
        ObjectAnimator viewAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{-offsetY - maxSlide, -maxSlide}).setDuration(expandDuration);
        final ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{-maxSlide, 0}).setDuration(collapseDuration);
        selectedViewAnimator.setInterpolator(new DecelerateInterpolator());
        viewAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        selectedViewAnimator.start();
        viewAnimator.start();
        selectedViewAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                slideAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragDistance = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDistance = ev.getY() - dragDistance;
                // Same thresholds as CalendarGridView: over 10 px up collapses, and over 30 px
                // down at the top of the list expands.
                if (!collapsed && dragDistance < -10.f ) {
                    collapse();
                }
                if (getFirstVisiblePosition() == 0 && dragDistance > 30.f) {
                    expand();
                }
                dragDistance = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setBottomMargin(int bottomMargin) {
        // Throws ClassCastException unless the parent supplies RelativeLayout params.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.bottomMargin = bottomMargin;
        setLayoutParams(lp);
    }

    public void setSelectPosition(int position) {
        // setView must come first, and selectedView must already be laid out, or its height reads
        // as 0.
        selectedPosition = position;
        // The row is position / 7 and each row is a fifth of the height. Example: height 500 and
        // position 15 give row 2, offsetY 202, maxSlide 197, expandDuration 200 ms and
        // collapseDuration 300 ms.
        offsetY = selectedView.getHeight() / 5 * (selectedPosition / 7) + 2;
        maxSlide = selectedView.getHeight() - selectedView.getHeight() / 5 - offsetY - 1;
        expandDuration = selectedPosition / 7 * 100;
        // For rows 0 to 4 the two stages always add up to 500 ms.
        collapseDuration = (5 - selectedPosition / 7) * 100;
    }

    public void setView(View view) {
        selectedView = view;
    }

}
