/*
 * A WebView that tells a listener whether the page has moved away from the top, judged from the
 * overscroll callback.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.telvito.birthdayplus.entity.ScrollListener;

public class HomeWebView extends WebView {

	public HomeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		boolean isTop = false;
		// True when the vertical position has not increased since the last call.
		isTop = (scrollY - lastScrollY) <= 0;
		// Updated before the listener check, so tracking continues while no listener is set.
		lastScrollY = scrollY;
		if (scrollListener == null) {
			return;
		}
		// Reports false only at position 0 when not moving down. A move from 120 to 0 reports
		// false, and a move from 0 to 40 reports true.
		if (isTop && lastScrollY == 0) {
            scrollListener.onScrollChanged(false);
		} else {
            scrollListener.onScrollChanged(true);
		}
	}

	private int lastScrollY;
	private ScrollListener scrollListener;

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

}
