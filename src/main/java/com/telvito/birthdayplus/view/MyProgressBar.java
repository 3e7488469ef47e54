/*
 * Draws a white pill-shaped bar whose length follows offsetX. animateProgress drives offsetX from
 * zero toward the share of progress over max.
 */
package com.telvito.birthdayplus.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MyProgressBar extends View {
	public int offsetX = 0;
	private int max = 10;
	private int progress = 0;
	private Paint paint;
	private int viewHeight;
	private int viewWidth;

	@SuppressWarnings("deprecation")
	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Left cap: the half circle from 90 to 270 degrees inside a square as tall as the view.
		RectF oval1 = new RectF(0, 0, viewHeight, viewHeight);
		canvas.drawArc(oval1, 90, 180, false, paint);

		RectF oval2 = new RectF(offsetX, 0, viewHeight + offsetX, viewHeight);
		// The right cap sweeps the other way and is shifted by offsetX, and the rectangle joins
		// the two centres. Height 40 and offsetX 100 give a pill from x 0 to 140.
		canvas.drawArc(oval2, 90, -180, true, paint);

		canvas.drawRect(viewHeight / 2, 0, viewHeight / 2 + offsetX, viewHeight,
				paint);

	}

	/**
	 * Only stores the value; nothing is redrawn until animateProgress runs.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setMax(int max) {
		this.max = max;
	}

	/**
	 * Grows the bar from empty to the set progress: offsetX runs up to the share of the width
	 * left beside the rounded ends.
	 */
	public void animateProgress() {
		// Example: width 300, height 40, progress 5 and max 10 give (300 - 40) * 5 / 10 = 130.
		// Multiplying before dividing keeps integer precision. Before onMeasure both sizes are 0,
		// so the target is 0.
		int target = max <= 0 ? 0 : (viewWidth - viewHeight) * progress / max;
		ValueAnimator animator = ValueAnimator.ofInt(0, Math.max(target, 0));
		animator.setDuration(800);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offsetX = (Integer) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = this.getMeasuredHeight();
		viewWidth = this.getMeasuredWidth();
	}
}
