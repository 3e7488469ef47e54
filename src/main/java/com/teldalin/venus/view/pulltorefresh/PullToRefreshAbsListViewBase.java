/*
 * Decides when a pull-to-refresh container whose refreshable view is an AbsListView may start a
 * pull. A pull from the start is allowed when the first item sits at the top, and a pull from the
 * end when the last item sits at the bottom. Both checks read the adapter, positions and child
 * bounds through the base class's refreshableView field, and both answer true when there is no
 * adapter or it is empty.
 */
package com.teldalin.venus.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

public abstract class PullToRefreshAbsListViewBase extends PullToRefreshBase {

	private boolean scrollEmptyView = true;

	public PullToRefreshAbsListViewBase(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (null != scrollTarget && !scrollEmptyView) {
			scrollTarget.scrollTo(-l, -t);
		}
	}

	public final void setScrollEmptyView(boolean doScroll) {
		scrollEmptyView = doScroll;
	}

	public PullToRefreshAbsListViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Pulling from the start is allowed only when the list is at its top or has nothing to show.
	 */
	@Override
	protected boolean isReadyForPullStart() {
		return isFirstItemVisible();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isLastItemVisible();
	}

	public PullToRefreshAbsListViewBase(Context context) {
		super(context);
	}

	private View scrollTarget;

	private boolean isFirstItemVisible() {
		// Casts refreshableView to AbsListView, so the base view must be one or this throws
		// ClassCastException.
		final Adapter adapter = ((AbsListView) refreshableView).getAdapter();

		if (null == adapter || adapter.isEmpty()) {
			Log.d("PullToRefresh", "isFirstItemVisible. Empty View.");
			return true;

		} else {

			// Positions 0 and 1 both count; the first child's top decides.
			if (((AbsListView) refreshableView).getFirstVisiblePosition() <= 1) {
				final View firstVisibleChild = ((AbsListView) refreshableView).getChildAt(0);
				if (firstVisibleChild != null) {
					return firstVisibleChild.getTop() >= ((AbsListView) refreshableView).getTop();
				}
			}
		}

		return false;
	}

	private boolean isLastItemVisible() {
		final Adapter adapter = ((AbsListView) refreshableView).getAdapter();

		if (null == adapter || adapter.isEmpty()) {
			Log.d("PullToRefresh", "isLastItemVisible. Empty View.");
			return true;
		} else {
			// For example, 20 items give lastItemPosition 19, and a last visible position of 18 or
			// 19 qualifies.
			final int lastItemPosition = ((AbsListView) refreshableView).getCount() - 1;
			final int lastVisiblePosition = ((AbsListView) refreshableView).getLastVisiblePosition();

			Log.d("PullToRefresh", "isLastItemVisible. Last Item Position: " + lastItemPosition
					+ " Last Visible Pos: " + lastVisiblePosition);

			// The last or second-to-last position counts; the last visible
			// child's bottom decides.
			if (lastVisiblePosition >= lastItemPosition - 1) {
				// Child indexes count from the first visible position, so with first visible 10
				// and last visible 18 the child index is 8.
				final int childIndex = lastVisiblePosition - ((AbsListView) refreshableView).getFirstVisiblePosition();
				final View lastVisibleChild = ((AbsListView) refreshableView).getChildAt(childIndex);
				if (lastVisibleChild != null) {
					return lastVisibleChild.getBottom() <= ((AbsListView) refreshableView).getBottom();
				}
			}
		}

		return false;
	}

}
