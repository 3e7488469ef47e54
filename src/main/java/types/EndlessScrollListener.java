package types;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Tracks scroll direction and total offsets from onScrolled, and calls onLoadMore when scrolling
 * stops within visibleThreshold items of the end.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    protected boolean enabled;
    protected boolean isAscending;
    protected int lastVisiblePosition;
    protected int scrollDistance;
    protected int totalDx;
    protected int totalDy;
    protected int visibleThreshold;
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
     * Type comes from getLayoutType: 0 linear, 1 grid, 2 staggered. Also stores
     * lastVisiblePosition as a side effect. Any other type returns firstVisibleItem unchanged.
     */
    protected int getFirstVisiblePosition(int type, RecyclerView.LayoutManager recyclerView, int firstVisibleItem) {
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView;
                    if (this.lastPositions == null) {
                        this.lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    }
                    // lastVisiblePosition must be taken from this array before the next call
                    // refills the same array with the first completely visible positions.
                    this.lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(this.lastPositions);
                    this.lastVisiblePosition = findMax(this.lastPositions);
                    staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(this.lastPositions);
                    firstVisibleItem = findMax(this.lastPositions);
                }
            } else {
                GridLayoutManager linearLayoutManager = (GridLayoutManager) recyclerView;
                this.lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            }
        } else {
            LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) recyclerView;
            this.lastVisiblePosition = linearLayoutManager2.findLastVisibleItemPosition();
            firstVisibleItem = linearLayoutManager2.findFirstVisibleItemPosition();
        }
        return firstVisibleItem;
    }

    // Flips the direction once more than 20px were scrolled in the current one.
    protected void updateScrollDirection(int mFirstVisibleItem, int offset) {
        // Offsets count only in the current direction, and the check runs before adding. Example:
        // dy 15 then 10 leaves 25, so the next call fires onScrollDown.
        int i = this.scrollDistance;
        if (i > 20 && this.isAscending) {
            onScrollDown();
            this.isAscending = false;
            this.scrollDistance = 0;
        } else if (i < -20 && !this.isAscending) {
            onScrollUp();
            this.isAscending = true;
            this.scrollDistance = 0;
        }
        boolean z = this.isAscending;
        if ((z && offset > 0) || (!z && offset < 0)) {
            this.scrollDistance += offset;
        }
    }

    protected void onScrollOffsetChanged(int totalDx2, int totalDy2) {
    }

    protected void onScrollDown() {
    }

    protected void onScrollUp() {
    }

    @SuppressLint("WrongConstant")
    protected int getOrientation2(int type, RecyclerView.LayoutManager recyclerView) {
        if (type == 0) {
            return ((LinearLayoutManager) recyclerView).getOrientation();
        }
        if (type != 1) {
            // Any other type falls back to 1, which onScrolled treats as vertical.
            return type != 2 ? 1 : ((StaggeredGridLayoutManager) recyclerView).getOrientation();
        }
        return ((GridLayoutManager) recyclerView).getOrientation();
    }

    protected int findMax(int[] lastPositions2) {
        // Expects at least one element; an empty array throws ArrayIndexOutOfBoundsException.
        int max = lastPositions2[0];
        for (int value : lastPositions2) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    protected int getLayoutType(RecyclerView.LayoutManager recyclerView) {
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would
        // report type 0.
        if (recyclerView instanceof GridLayoutManager) {
            return 1;
        }
        if (recyclerView instanceof LinearLayoutManager) {
            return 0;
        }
        if (recyclerView instanceof StaggeredGridLayoutManager) {
            return 2;
        }
        throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
    }

    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }

    protected void onLoadMore() {
        // Subclasses must override this; the base version throws NullPointerException.
        throw null;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        RecyclerView.LayoutManager recyclerView2 = recyclerView.getLayoutManager();
        int m = recyclerView2.getChildCount();
        int n = recyclerView2.getItemCount() - 1;
        // Example: 50 items and threshold 5 give n 49 and p 44. With fewer items than the
        // threshold, p becomes the last index.
        int p = n - this.visibleThreshold;
        if (p < 0) {
            p = n;
        }
        // Uses lastVisiblePosition from the latest onScrolled. The direction test reduces to:
        // disabled, or not ascending.
        if (state == RecyclerView.SCROLL_STATE_IDLE && m > 0 && this.lastVisiblePosition >= p && (!this.enabled || (this.enabled && !this.isAscending))) {
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        // An unsupported layout manager throws in getLayoutType. It is caught here, so scrolling
        // continues without callbacks.
        try {
            RecyclerView.LayoutManager recyclerView = view.getLayoutManager();
            int type = getLayoutType(recyclerView);
            int mFirstVisibleItem = getFirstVisiblePosition(type, recyclerView, 0);
            int orientation = getOrientation2(type, recyclerView);
            if (orientation == 1) {
                updateScrollDirection(mFirstVisibleItem, dy);
            } else if (orientation == 0) {
                updateScrollDirection(mFirstVisibleItem, dx);
            }
            // Totals are clamped at 0: totalDy 10 plus dy -30 gives 0, not -20.
            this.totalDx += dx;
            this.totalDy += dy;
            int i = this.totalDx;
            if (i < 0) {
                i = 0;
            }
            this.totalDx = i;
            int i2 = this.totalDy;
            if (i2 < 0) {
                i2 = 0;
            }
            this.totalDy = i2;
            onScrollOffsetChanged(i, i2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
