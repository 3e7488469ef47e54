/*
 * A list that keeps touch scrolling until it is at its first row, where a downward drag is handed
 * to the parent. Its height is whatever was given to setScreenHeight, and its scroll offset is
 * estimated from the first visible row so onTouchEvent can tell when it is at the top.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ShopPicListView extends ListView {
	/**
	 * Stores the flag given to setIntercept.
	 */
	boolean intercept = false;
	private int screenHeight = 0;

	public ShopPicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchListener();
	}

	public ShopPicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchListener();
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
		// The height is only applied in onMeasure, so a new layout pass is needed.
		requestLayout();
	}

	public void setIntercept(boolean b) {
		this.intercept = b;
	}

	public void initTouchListener() {
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every event continue on to onTouchEvent.
				return false;
			}
		});
	}

	public int getScrolledY() {
		int offset = 0;
		View c = this.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = this.getFirstVisiblePosition();
		// Assumes all rows share the first child's height, e.g. first visible position 3, rows
		// 100px tall, top at -20 gives 20 + 300 = 320.
		offset = -(c.getTop()) + firstVisiblePosition * c.getHeight();
		return offset;
	}
	  
	private float y;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			y = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float deltaY = ev.getY() - y;
			// Resetting y on every move makes deltaY the change since the previous event, not
			// since the finger went down.
			y = ev.getY();
			int offset = this.getScrolledY();
			// at the top and pulling down: let the parent take over
			if (offset == 0 && deltaY > 0) {
				this.getParent().requestDisallowInterceptTouchEvent(false);
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height comes only from screenHeight and ignores heightMeasureSpec, so it stays 0 until
		// setScreenHeight is called.
		this.setMeasuredDimension(widthMeasureSpec, screenHeight);
	}

}
