/*
 * Adds spacing between items of a RecyclerView laid out by a GridLayoutManager or
 * StaggeredGridLayoutManager and fills the gaps with one solid colour. getItemOffsets reserves
 * space around each item from its column and whether it sits in the first row; onDraw then paints
 * a band below and a band to the right of every attached child, each spacing pixels wide.
 */
package app.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap width in pixels, used both for the item offsets and for the width of each painted band.
     */
    private int spacing;
    private Paint paint;

    public GridDividerDecoration(int spacing, @ColorInt int color) {
        this.spacing = spacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The layout position, not the adapter position, decides the column.
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount2(parent);
        // Counts all adapter items, not only attached views; the adapter must be set before
        // layout.
        int childCount = parent.getAdapter().getItemCount();
        boolean isLastRow = isLastRow(parent, itemPosition, spanCount, childCount);
        boolean isFirstRow = isFirstRow(parent, itemPosition, spanCount, childCount);

        int left;
        int right;
        int top;
        int bottom;
        // Spreads one gap of spacing across the columns of a row. With spacing 10 and 3 columns,
        // right is 2*10/3 = 6, and left is 0, 3 and 6 for columns 0, 1 and 2. Columns 0, 1 and 2
        // then get horizontal offsets of (0, 6), (3, 3) and (6, 0).
        right = (spanCount - 1) * spacing / spanCount;
        left = itemPosition % spanCount * spacing / spanCount;
        // Only first-row items get a top inset, equal to the right value; with spacing 10 and 3
        // columns that is 6.
        top = isFirstRow ? (spanCount - 1) * spacing / spanCount : 0;
        // Every item, last row included, reserves a full spacing below it.
        bottom = spacing;


        outRect.set(
                left,
                top,
                right - left,
                bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Painting in onDraw puts the bands beneath the child views, which are drawn afterwards.
        drawDividers(c, parent);
    }


    private void drawDividers(Canvas canvas, RecyclerView parent) {
        // Iterates attached children only, so items off screen get no bands.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left1 = child.getLeft();
            final int right1 = child.getRight();
            // The bottom band starts below the child's bottom margin and spans the child's width,
            // filling the bottom offset.
            final int top1 = child.getBottom() + params.bottomMargin;
            final int bottom1 = top1 + spacing;

            if (paint != null) {
                canvas.drawRect(left1, top1, right1, bottom1, paint);
            }
            // The right band starts past the right margin and reaches spacing below the child's
            // bottom, so it also fills the corner where both bands meet.
            final int left2 = child.getRight() + params.rightMargin;
            final int right2 = left2 + spacing;
            final int top2 = child.getTop();
            final int bottom2 = child.getBottom() + spacing;
            if (paint != null) {
                canvas.drawRect(left2, top2, right2, bottom2, paint);
            }

        }
    }

    private int getSpanCount2(RecyclerView parent) {
        // Stays -1 for any other layout manager.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }


    /**
     * For a grid the row count is childCount over spanCount rounded up, and a position is last
     * when its row index plus one equals it: 7 items in 3 columns give 3 rows, so position 6
     * qualifies. Vertical staggered grids treat positions past the last full row as last;
     * horizontal ones treat every position whose pos + 1 is a multiple of spanCount as last.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int rowCount = childCount % spanCount != 0 ? childCount / spanCount + 1 : childCount / spanCount;
            return rowCount == pos / spanCount + 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)
                    return true;
            } else {
                childCount = childCount - childCount % spanCount;
                if ((pos + 1) % spanCount == 0)
                    return true;
            }
        }
        return false;
    }


    /**
     * Grid and vertical staggered layouts both treat the first spanCount positions as the first
     * row; a horizontal staggered layout uses the same pos + 1 multiple-of-spanCount test as
     * isLastRow.
     */
    private boolean isFirstRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            childCount = childCount - childCount % spanCount;
            return pos / spanCount + 1 == 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos < spanCount)
                    return true;
            } else {
                childCount = childCount - childCount % spanCount;
                if ((pos + 1) % spanCount == 0)
                    return true;
            }
        }
        return false;

    }


}
