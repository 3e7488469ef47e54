/*
 * A horizontally scrolling strip that holds one LinearLayout, into which tab views are meant to
 * go. Both constructors build that container through initView. Each measure pass records the
 * strip's own measured width.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabIndicator extends HorizontalScrollView {
	LinearLayout container;

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TabIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private ArrayList tabs = new ArrayList();

	private void initView() {
		container = new LinearLayout(getContext());
		// The container's width wraps its content, so it can grow wider than the strip and be
		// scrolled, while its height fills the strip.
		addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	OnClickListener tabClickListener = new TabClickListener2(this);

	public void setCurrentItem(int pos) {

	}

	private int measuredWidth;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Read after super.onMeasure, so it holds this pass's width.
		measuredWidth = this.getMeasuredWidth();
	}

}
