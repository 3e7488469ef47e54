/*
 * Turns a horizontal LinearLayout into a paged strip driven by a ViewDragHelper. Touch events feed
 * the helper, computeScroll keeps any settle animation running, and goToNearestPage picks the page
 * to snap to from the drag offsets in currentLeft and currentDx. setWidth must supply pageWidth
 * before any snap, because the page index comes from integer division by it. Listeners learn the
 * chosen page index, and also when a drag passes scrollLimit.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.os.Handler;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MoreViewPager extends LinearLayout {
	int currentLeft = 0;
	int currentDx=0;
	private final String logTag = "loadmoreViewPager";
	private ViewDragHelper dragHelper;
	ArrayList items = new ArrayList();
	private LinearLayout dragTarget;
	int scrollLimit = 0;
	boolean pendingScroll = false;
	float downX,downY ;

	boolean dragging = false;
	private final int delayMillis = 3000;
	Handler handler ;
	private PageSettleListener pageListener;
	private PageSelectListener selectListener;

	public void setPageSettleListener(PageSettleListener listener) {
		this.pageListener = listener;
	}

	public void setPageSelectListener(PageSelectListener listener) {
		this.selectListener = listener;
	}


	public MoreViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new PagerHandler(this);
		downX = 0;
		downY = 0;
		this.setupDragHelper(context);
	}

	private void setupDragHelper(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		removeAllViews();
		this.dragHelper = ViewDragHelper.create(this, 1.0f,
				new DragCallback(this));
	}


	/**
	 * Called while drawing. As long as the helper reports movement, another animation frame is
	 * requested, so a slide started by smoothSlideViewTo runs to its end.
	 */
	public void computeScroll() {
		if (this.dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	// Slides the content to the page nearest to the current drag position
	final void goToNearestPage() {
		Log.e(logTag, "go: currentLeft:" + currentLeft+" currentDx:"+currentDx);
		// This is the page the drag has already passed. With pageWidth 1000 and currentLeft -1300
		// it is 1.
		int pageToGo = Math.abs(currentLeft) / pageWidth;
		// Past scrollLimit less an eighth of a page (3000 and 1000 give 2875), the settle listener
		// is told. currentLeft is reset only when such a listener exists.
		if (Math.abs(currentLeft) > scrollLimit - pageWidth / 8) {
			if (pageListener != null) {
				pageListener.onSettle();
				currentLeft = pageToGo * pageWidth;

			}
		}
		int left = 0;
		if (currentDx > 0) {
			if (currentDx > pageWidth / 4) {
				left = -pageToGo * pageWidth;
				Log.e(logTag, "go:  min one");
			}else{
				pageToGo++;
				left=-pageToGo*pageWidth;
			}
		} else {
			// A leftward drag of more than a quarter page moves on one page, but never past
			// items.size(). For example, -300 on a 1000 page goes from page 1 to page 2, with
			// target left -2000.
			if (currentDx < -pageWidth / 4) {
				Log.e(logTag, "go: add one");
				pageToGo++;
				if (pageToGo>items.size())
				{
					pageToGo--;
				}
				left = -pageToGo * pageWidth;
			}else{
				left=-pageToGo*pageWidth;
			}
		}
		// The listener hears the final index before the slide starts.
		if(this.selectListener!=null)
			this.selectListener.onSelect(pageToGo);
		if (dragHelper.smoothSlideViewTo(dragTarget, left, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	// 设置大小
	public void setWidth(int width) {
		this.pageWidth = width;

	}

	int pageWidth;

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean res = dragHelper.shouldInterceptTouchEvent(ev);
		return res;
	}

	public boolean onTouchEvent(MotionEvent evt) {
		boolean consumed = true;
		this.dragHelper.processTouchEvent(evt);
		if (evt.getAction()==MotionEvent.ACTION_DOWN)
		{
			downX = evt.getX();
			downY = evt.getY();
		}
		else if(evt.getAction()==MotionEvent.ACTION_MOVE || evt.getAction()==MotionEvent.ACTION_CANCEL)
		{
			float x = Math.abs(evt.getX()-downX);
			float y = Math.abs(evt.getY()-downY);
			// More than 5 px sideways with at most 50 px vertical counts as a horizontal swipe, so
			// the parent is asked to stop intercepting; any other move returns false. All other
			// actions, DOWN and UP included, return true.
			if(x>5 &&y <=50){
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
			else
			{
				consumed = false;
			}
		}
		
		return consumed;
	}

}
