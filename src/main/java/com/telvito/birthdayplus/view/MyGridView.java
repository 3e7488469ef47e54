/*
 * A GridView that measures its height as if unbounded, so inside a ScrollView it shows every row
 * and does not scroll on its own.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
 * 以最大高度测量，使其在ScrollView中完全展开，不滚动
 * */
	@Override
	public void onMeasure(final int w, final int h) {
		setMeasuredDimension(w, h);
		// The top two bits of a MeasureSpec hold the mode, so shifting keeps this size within the
		// remaining bits.
		int expandSpec = MeasureSpec.makeMeasureSpec( // 关键
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		try {
			super.onMeasure(w, expandSpec);
		} catch (Exception ignored) {

		}
	}
}
