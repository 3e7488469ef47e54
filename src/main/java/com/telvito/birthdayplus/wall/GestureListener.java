package com.telvito.birthdayplus.wall;

/** What the ModeController asks of the view whose items it moves. */
public interface GestureListener {

    /** The item under the tracker's first pointer, or null. */
    Object getItemAt(TouchTracker touchTracker);

    /** Called when a gesture on the item ends (null when it was on empty wall). */
    void onItemSelected(Object item);

    /** Called when a gesture on the item starts. */
    void onItemDrag(Object item, TouchTracker touchTracker);

    /** Fills the handler with the item's present place, size and angle and what may change. */
    void onItemTransform(Object item, TransformHandler transformHandler);

    /** Gives the item the handler's new values; true when the item changed. */
    boolean hitTest(Object item, TransformHandler transformHandler, TouchTracker touchTracker);
}
