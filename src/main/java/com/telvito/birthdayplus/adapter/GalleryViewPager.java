/*
 * Decides, for each touch event, whether the ViewPager's own paging gets the gesture or the
 * current zoomable image keeps it. An ACTION_DOWN stores the first pointer's position in last, and
 * later ACTION_MOVE and ACTION_UP events are measured against it as an offset. While mCurrentView
 * is at normal scale, paging works as usual. When it is zoomed, paging gets the event only if the
 * image reports being at the edge the finger moves away from. The caller must set mCurrentView to
 * the visible page's image; while it is null, both handlers return false.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.telvito.birthdayplus.view.TouchImageView;

public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryViewPager(Context context) {
		super(context);
	}

	/**
	 * Set from outside to the image on the visible page; every decision below reads its scale and
	 * its onLeftSide and onRightSide flags.
	 */
	public TouchImageView mCurrentView;
	/**
	 * Origin of the current gesture, replaced only on ACTION_DOWN, so each offset is measured from
	 * where the finger first went down, not from the previous move.
	 */
	PointF last;

	/**
	 * Returns null for ACTION_DOWN and any other action, and {dx, dy} of the first pointer for
	 * move and up events; for example, a down at (100, 50) followed by a move to (70, 55) gives
	 * {-30, 5}.
	 */
	private float[] handleMotionEvent(MotionEvent ev) {
		float[] moves = null;
		int action = (ev.getAction() & MotionEvent.ACTION_MASK);
		PointF cur = null;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			last = new PointF(ev.getX(0), ev.getY(0));
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			cur = new PointF(ev.getX(0), ev.getY(0));
			moves = new float[2];
			moves[0] = cur.x - last.x;
			moves[1] = cur.y - last.y;
			break;
		default:
			break;
		}
		return moves;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// On ACTION_UP the superclass always receives the event, whatever this method returns
		// below.
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(ev);
		}
		float[] moves = handleMotionEvent(ev);
		if (mCurrentView == null)
			return false;
		if (mCurrentView.isNormalScale()) {
			return super.onInterceptTouchEvent(ev);
		} else {
			// Zoomed: a leftward drag (negative dx) while the image is at its right edge, or a
			// rightward drag at its left edge, goes to the pager so it can turn the page; every
			// other drag stays with the image.
			if (moves != null && mCurrentView.onRightSide && moves[0] < 0) {
				return super.onInterceptTouchEvent(ev);
			}
			if (moves != null && mCurrentView.onLeftSide && moves[0] > 0) {
				return super.onInterceptTouchEvent(ev);
			}
			// The offset is null on ACTION_DOWN, so a gesture that starts with the image at either
			// edge is shown to the pager from its start.
			if (moves == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
				return super.onInterceptTouchEvent(ev);
			}
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(ev);
		}
		// Applies the same edge rules as onInterceptTouchEvent to the events that reach the pager
		// itself.
		float[] moves = handleMotionEvent(ev);
		if (mCurrentView == null)
			return false;
		if (mCurrentView.isNormalScale()) {
			return super.onTouchEvent(ev);
		} else {
			if (moves != null && mCurrentView.onRightSide && moves[0] < 0) {
				return super.onTouchEvent(ev);
			}
			if (moves != null && mCurrentView.onLeftSide && moves[0] > 0) {
				return super.onTouchEvent(ev);
			}
			if (moves == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
				return super.onTouchEvent(ev);
			}
		}
		return false;
	}

}
