/*
 * Draws one timeline node: a line from topGap down to just above a centred filled circle, the
 * circle, then a line from just below it to the bottom. onMeasure sets the width, height and
 * radius that the three draw methods use, and each setter triggers a redraw.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimeLineView extends View {
	private Paint linePaint, circlePaint;
	
	private int width = 10;
	
	private int circleRadius = 10;
	
	private int circleGap = 3;
	
	private int lineWidth = 0;
	
	/**
	 * Vertical start of the top line, so the first node can begin lower than the view's top.
	 */
	private float topGap = 0;
	
	/**
	 * Zero until the first measure, so a draw before that uses zero for all vertical positions.
	 */
	private int measuredHeight;

	public TimeLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public void initPaints(){
		linePaint=new Paint();
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.parseColor("#d9d9d9"));
		linePaint.setStrokeWidth(2f);
		circlePaint=new Paint();
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setAntiAlias(true);
	}
	
	public void setTopGap(float topGap){
		this.topGap=topGap;
		postInvalidate();
	}
	
	public void setLineWidth(int w) {
		lineWidth = w;
		linePaint.setStrokeWidth(w);
		postInvalidate();
	}
	
	public void setCircleRadius(int w){
		circleRadius=w;
		// The radius is overwritten from the measured width on the next measure pass.
		postInvalidate();
	}
	
	public void setCircleColor(int color){
		circlePaint.setColor(color);
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTopLine(canvas);
		drawCircle(canvas);
		drawBottomLine(canvas);
	}
	
	public void drawTopLine(Canvas canvas){
		// The line is centred at width/2 minus half the stroke width, e.g. width 20 and lineWidth
		// 2 give x = 9. It ends circleGap above the circle: height 100 and radius 10 give 50 - 10
		// - 3 = 37.
		canvas.drawLine(width/2-(lineWidth/2), topGap+0, width/2-(lineWidth/2), measuredHeight/2-circleRadius-circleGap, linePaint);
	}
	
	public void drawBottomLine(Canvas canvas){
		// Starts circleGap below the circle, e.g. 50 + 10 + 3 = 63 for height 100 and radius 10.
		canvas.drawLine(width/2-(lineWidth/2), measuredHeight/2+circleRadius+circleGap, width/2-(lineWidth/2), measuredHeight, linePaint);
	}
	
	public void drawCircle(Canvas canvas){
		canvas.drawCircle(width/2, measuredHeight/2, circleRadius, circlePaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredHeight=getMeasuredHeight();
		width=getMeasuredWidth();
		// The circle always fills the view's width after measuring, so a width of 20 gives radius
		// 10 centred at x = 10.
		circleRadius=width/2;
	}

}
