// Stand-in for the SwipeBackLayout library's (ikew0ng) own copy of ViewDragHelper, which adds a settable edge size:
// dragging, settling and fling velocity are handed on to androidx ViewDragHelper; this keeps the edge size and the
// tracked edges itself, tests each pointer that goes down against them and tells the callback (onEdgeTouched).
package com.telvito.birthdayplus.view;

import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

public class DragHelper {
    private final ViewGroup parent;
    private final ViewDragHelper.Callback callback;
    private final ViewDragHelper helper;
    private int edgeSize;
    private int trackingEdges;
    /** Tracked edges each pointer went down in, by pointer id. */
    private final SparseIntArray edgesAtDown = new SparseIntArray();

    private DragHelper(ViewGroup parent, ViewDragHelper.Callback callback) {
        this.parent = parent;
        this.callback = callback;
        helper = ViewDragHelper.create(parent, callback);
        edgeSize = helper.getEdgeSize();
    }

    public static DragHelper create(ViewGroup forParent, ViewDragHelper.Callback callback) {
        return new DragHelper(forParent, callback);
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        trackingEdges = edgeFlags;
    }

    public void setMinVelocity(float minVel) {
        helper.setMinVelocity(minVel);
    }

    public int getViewDragState() {
        return helper.getViewDragState();
    }

    public boolean continueSettling() {
        return helper.continueSettling(true);
    }

    public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        return helper.settleCapturedViewAt(finalLeft, finalTop);
    }

    public boolean isEdgeTouched(int edges, int pointerId) {
        return (edgesAtDown.get(pointerId) & edges) != 0;
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        checkEdges(ev);
        return helper.shouldInterceptTouchEvent(ev);
    }

    public void processTouchEvent(MotionEvent ev) {
        checkEdges(ev);
        helper.processTouchEvent(ev);
    }

    private void checkEdges(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_POINTER_DOWN)
            return;
        int index = ev.getActionIndex();
        int pointerId = ev.getPointerId(index);
        float x = ev.getX(index);
        float y = ev.getY(index);
        int edges = 0;
        if (x < edgeSize)
            edges |= ViewDragHelper.EDGE_LEFT;
        if (y < edgeSize)
            edges |= ViewDragHelper.EDGE_TOP;
        if (x > parent.getWidth() - edgeSize)
            edges |= ViewDragHelper.EDGE_RIGHT;
        if (y > parent.getHeight() - edgeSize)
            edges |= ViewDragHelper.EDGE_BOTTOM;
        edges &= trackingEdges;
        edgesAtDown.put(pointerId, edges);
        if (edges != 0)
            callback.onEdgeTouched(edges, pointerId);
    }
}
