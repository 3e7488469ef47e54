/*
 * Tracks scrolling of a RecyclerView to report direction changes, running offsets and a load-more
 * trigger near the end of the list. onScrolled classifies the layout manager, records the last
 * visible position, feeds the delta of the scroll axis into the direction state and updates the
 * clamped totals. onScrollStateChanged then reads that recorded position and direction to decide
 * whether to call onLoadMore when scrolling stops. Subclasses override the empty hooks and must
 * override onLoadMore. Only linear, grid and staggered grid layout managers are supported.
 */
package types;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Gates onLoadMore; setEnabled toggles it.
     */
    protected boolean enabled;
    /**
     * Starts true and flips after more than 20px in the current direction; load-more fires only
     * while this is false.
     */
    protected boolean isAscending;
    /**
     * Written by getFirstVisiblePosition on each scroll and read by onScrollStateChanged; stays 0
     * until the first scroll.
     */
    protected int lastVisiblePosition;
    /**
     * Pixels moved in the current direction, reset to 0 at each flip.
     */
    protected int scrollDistance;
    /**
     * Running scroll totals, which onScrolled keeps at 0 or above.
     */
    protected int totalDx;
    protected int totalDy;
    protected int visibleThreshold;
    /**
     * Scratch array sized to the staggered span count and reused across scrolls.
     */
    protected int[] lastPositions;

    public EndlessScrollListener(int visibleThreshold) {
        this.scrollDistance = 0;
        this.isAscending = true;
        this.enabled = true;
        this.totalDy = 0;
        this.totalDx = 0;
        this.visibleThreshold = 0;
        this.visibleThreshold = visibleThreshold;
    }

    /**
     * Returns the first visible position and also stores the last visible one; type comes from
     * getLayoutType. For any other type it returns the passed firstVisibleItem and leaves
     * lastVisiblePosition unchanged.
     */
    protected int getFirstVisiblePosition(int type, RecyclerView.LayoutManager layoutManager, int firstVisibleItem) {
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    if (this.lastPositions == null) {
                        this.lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    }
                    // Both calls fill the same array, so the maximum of the last visible positions
                    // is taken before the array is overwritten with the first completely visible
                    // positions.
                    this.lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(this.lastPositions);
                    this.lastVisiblePosition = findMax(this.lastPositions);
                    staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(this.lastPositions);
                    firstVisibleItem = findMax(this.lastPositions);
                }
            } else {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                this.lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
            }
        } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            this.lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        }
        return firstVisibleItem;
    }

    // Flips the direction once more than 20px were scrolled in the current one.
    protected void updateScrollDirection(int firstVisibleItem, int offset) {
        if (this.scrollDistance > 20 && this.isAscending) {
            onScrollDown();
            this.isAscending = false;
            this.scrollDistance = 0;
        } else if (this.scrollDistance < -20 && !this.isAscending) {
            onScrollUp();
            this.isAscending = true;
            this.scrollDistance = 0;
        }
        // Example: while ascending, offsets 15 then 10 make scrollDistance 25. The next call flips
        // to descending through onScrollDown and resets the distance to 0, and after that only
        // negative offsets accumulate.
        if ((this.isAscending && offset > 0) || (!this.isAscending && offset < 0)) {
            this.scrollDistance += offset;
        }
    }

    protected void onScrollOffsetChanged(int totalDx, int totalDy) {
    }

    protected void onScrollDown() {
    }

    protected void onScrollUp() {
    }

    @SuppressLint("WrongConstant")
    protected int getOrientation2(int type, RecyclerView.LayoutManager layoutManager) {
        if (type == 0) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        }
        if (type != 1) {
            // Unknown types fall back to VERTICAL.
            return type != 2 ? RecyclerView.VERTICAL : ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        }
        return ((GridLayoutManager) layoutManager).getOrientation();
    }

    protected int findMax(int[] positions) {
        // positions must be non-empty, because positions[0] seeds the maximum.
        int max = positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    protected int getLayoutType(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would
        // be reported as type 0.
        if (layoutManager instanceof GridLayoutManager) {
            return 1;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return 0;
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return 2;
        }
        throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected void onLoadMore() {
        // throw null raises NullPointerException, so a subclass must override this before the
        // trigger in onScrollStateChanged fires.
        throw null;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        int lastIndex = layoutManager.getItemCount() - 1;
        // Example: 50 items and threshold 5 give lastIndex 49 and triggerPosition 44. With fewer
        // items than the threshold, triggerPosition becomes the last index.
        int triggerPosition = lastIndex - this.visibleThreshold;
        if (triggerPosition < 0) {
            triggerPosition = lastIndex;
        }
        // Uses lastVisiblePosition from the latest onScrolled. Loads only while enabled and not
        // ascending.
        if (state == RecyclerView.SCROLL_STATE_IDLE && childCount > 0 && this.lastVisiblePosition >= triggerPosition && this.enabled && !this.isAscending) {
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        // Any exception, including the RuntimeException for an unsupported layout manager, is
        // printed and the rest of this scroll step is skipped.
        try {
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            int type = getLayoutType(layoutManager);
            int firstVisibleItem = getFirstVisiblePosition(type, layoutManager, 0);
            int orientation = getOrientation2(type, layoutManager);
            if (orientation == RecyclerView.VERTICAL) {
                updateScrollDirection(firstVisibleItem, dy);
            } else if (orientation == RecyclerView.HORIZONTAL) {
                updateScrollDirection(firstVisibleItem, dx);
            }
            this.totalDx += dx;
            this.totalDy += dy;
            // Totals are clamped at 0. For example, totalDy 10 followed by dy -30 gives 0 rather
            // than -20, and a later dy 5 gives 5.
            int clampedDx = this.totalDx;
            if (clampedDx < 0) {
                clampedDx = 0;
            }
            this.totalDx = clampedDx;
            int clampedDy = this.totalDy;
            if (clampedDy < 0) {
                clampedDy = 0;
            }
            this.totalDy = clampedDy;
            onScrollOffsetChanged(clampedDx, clampedDy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
