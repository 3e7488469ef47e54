package com.telvito.birthdayplus.view;

import android.app.Activity;
import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * SwipeBackLayout's drag callback. The content may be taken only by a pointer that went down in a
 * tracked edge, and moves only away from that edge (left edge to the right, right edge to the
 * left, bottom edge upwards). Each move keeps the layout's contentLeft, contentTop and
 * scrollProgress in step; progress is the distance over the content's size plus that edge's
 * shadow, so 1 means the content and its shadow are off the screen, which finishes the activity.
 * On release a fling away from the edge, or a still release past the threshold, settles the
 * content off the screen; anything else settles it back.
 */
class DragCallback extends ViewDragHelper.Callback {
    private final SwipeBackLayout layout;

    DragCallback(SwipeBackLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onEdgeTouched(int edgeFlags, int pointerId) {
        // Checked before capture too, when the helper clamps a first move, so it is set here.
        if ((edgeFlags & 1) != 0) {
            layout.trackingEdge = 1;
        } else if ((edgeFlags & 2) != 0) {
            layout.trackingEdge = 2;
        } else if ((edgeFlags & 8) != 0) {
            layout.trackingEdge = 8;
        }
        if (layout.edgeListener != null)
            layout.edgeListener.onEdgeTouch(layout.trackingEdge);
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return child == layout.contentView
                && layout.dragHelper.isEdgeTouched(layout.edgeFlag, pointerId);
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return (layout.edgeFlag & (1 | 2)) != 0 ? child.getWidth() : 0;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return (layout.edgeFlag & 8) != 0 ? child.getHeight() : 0;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        if ((layout.trackingEdge & 1) != 0)
            return Math.min(child.getWidth(), Math.max(left, 0));
        if ((layout.trackingEdge & 2) != 0)
            return Math.min(0, Math.max(left, -child.getWidth()));
        return 0;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        if ((layout.trackingEdge & 8) != 0)
            return Math.min(0, Math.max(top, -child.getHeight()));
        return 0;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        View content = layout.contentView;
        if ((layout.trackingEdge & 1) != 0) {
            layout.scrollProgress = Math.abs((float) left
                    / (content.getWidth() + layout.leftShadow.getIntrinsicWidth()));
        } else if ((layout.trackingEdge & 2) != 0) {
            layout.scrollProgress = Math.abs((float) left
                    / (content.getWidth() + layout.rightShadow.getIntrinsicWidth()));
        } else if ((layout.trackingEdge & 8) != 0) {
            layout.scrollProgress = Math.abs((float) top
                    / (content.getHeight() + layout.bottomShadow.getIntrinsicHeight()));
        }
        layout.contentLeft = left;
        layout.contentTop = top;
        layout.invalidate();
        Activity activity = layout.activity;
        if (layout.scrollProgress >= 1 && !activity.isFinishing()) {
            activity.finish();
            // The content has already slid away, so no closing animation follows.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // A velocity under the helper's minimum arrives as 0.
        boolean past = layout.scrollProgress > layout.threshold;
        int left = 0;
        int top = 0;
        if ((layout.trackingEdge & 1) != 0) {
            if (xvel > 0 || xvel == 0 && past)
                left = releasedChild.getWidth() + layout.leftShadow.getIntrinsicWidth();
        } else if ((layout.trackingEdge & 2) != 0) {
            if (xvel < 0 || xvel == 0 && past)
                left = -(releasedChild.getWidth() + layout.rightShadow.getIntrinsicWidth());
        } else if ((layout.trackingEdge & 8) != 0) {
            if (yvel < 0 || yvel == 0 && past)
                top = -(releasedChild.getHeight() + layout.bottomShadow.getIntrinsicHeight());
        }
        layout.dragHelper.settleCapturedViewAt(left, top);
        layout.invalidate();
    }
}
