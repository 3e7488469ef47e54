package com.telvito.birthdayplus.view;

import android.view.View;

/**
 * Maps a vertical drag onto the track between a start point and an end point (for
 * ExpandableListViewPro: from the header's bottom edge to 200 px below it).
 */
public class FlingTracker {
    private final View view;
    private final int startX;
    private final int startY;
    private final int endX;
    private final int endY;

    public FlingTracker(View view, int startX, int startY, int endX, int endY) {
        this.view = view;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    /**
     * The drag distance dy (positive downwards) kept within the track: 0 to the track length.
     */
    public int getOffset(float dy) {
        int length = Math.abs(endY - startY);
        int offset = Math.round(dy);
        if (offset < 0) {
            return 0;
        }
        return Math.min(offset, length);
    }
}
