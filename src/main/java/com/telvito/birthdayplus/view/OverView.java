/*
 * A vertical LinearLayout that, on each computeScroll, compares a scroll view's offset with an
 * anchor view. It tells a listener when the anchor reaches the top and when it leaves it.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class OverView extends LinearLayout {
	private OverViewListener stateListener;
	private View anchorView;
	private MyScrollView scrollView;
	private Context context;
	private Scroller scroller;
	boolean atTop =true;
	

	public OverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init();
	}
	

	public void init() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.scroller = new Scroller(context);
	}

	public void computeScroll() {
		
		// Does nothing until anchorView, scrollView and stateListener are all non-null.
		if(this.anchorView!=null&&this.scrollView!=null&&stateListener!=null)
		{
			int currentY = this.scrollView.getScrollY();
			int top = anchorView.getTop();
			// atTop makes each callback fire once per crossing. onReachTop fires when scrollY
			// reaches the anchor's top, and onLeaveTop fires when it falls back to the anchor's
			// bottom minus its height.
			if(atTop)
			{
				if(currentY>=top)
				{
					stateListener.onReachTop();
					atTop = false;
				}
			}else{
				int bot = anchorView.getBottom()-anchorView.getHeight();
				if(currentY<=bot)
				{
					stateListener.onLeaveTop();
					atTop =true;
				}
			}
		}
	}

}
