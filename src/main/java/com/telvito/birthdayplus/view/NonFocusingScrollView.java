package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * This scroll view does not pass focus on to its descendants, and it does
 * not intercept touch events of a mostly horizontal drag, so children can
 * handle those.
 */

public class NonFocusingScrollView extends ScrollView {

  private float totalDx, totalDy;
  private float lastX, lastY;

	public NonFocusingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public NonFocusingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public NonFocusingScrollView(Context context) {
		super(context);
		
	}
	
	@Override
	protected boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The totals start over with each new gesture.
        totalDx = 0;
        totalDy = 0;

        lastX = ev.getX();
        lastY = ev.getY();
        break;

      case MotionEvent.ACTION_MOVE:
        float curX = ev.getX();
        float curY = ev.getY();

        // Absolute steps are summed, so a back-and-forth drag counts its whole path. Moves of
        // (+5,1) and then (-5,1) give totalDx 10 and totalDy 2.
        totalDx += Math.abs(curX - lastX);
        totalDy += Math.abs(curY - lastY);

        lastX = curX;
        lastY = curY;

        // Before we call super on the onInterceptTouchEvent, we will check
        // the differential of the scroll.
        // If scrolling in the horizontal direction, allow the event to be
        // captured by children.
        if (totalDx > totalDy) {
          //for horizontal scrolling return false
          return false;
        }
        break;

      default:
        break;
    }

    // Down events, and moves that are not mostly horizontal, use the ScrollView's own decision.
    return super.onInterceptTouchEvent(ev);
	}

}
