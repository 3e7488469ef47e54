package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of the two-column promotion grid: leftGap at both outer edges, midGap between the
 * columns (half on each side) and under every row, so each item is
 * (width - 2 * leftGap - midGap) / 2 wide.
 */
public class PromotionGridLine extends RecyclerView.ItemDecoration {
    private final int leftGap;
    private final int midGap;

    public PromotionGridLine(Context context, int leftGap, int midGap) {
        this.leftGap = leftGap;
        this.midGap = midGap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 2;
        int column = position % spanCount;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            spanCount = manager.getSpanCount();
            column = manager.getSpanSizeLookup().getSpanIndex(position, spanCount);
        }
        if (column == 0) {
            outRect.left = leftGap;
            outRect.right = midGap / 2;
        } else {
            outRect.left = midGap / 2;
            outRect.right = leftGap;
        }
        outRect.bottom = midGap;
    }
}
