/*
 * A TextView that draws a single-colour horizontal line across its middle, on top of the rendered
 * text.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyStrikeThroughTextView extends TextView{
	Paint strikePaint;
	public MyStrikeThroughTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init()
	{
		this.initPaint();
	}
	public void initPaint()
	{
		strikePaint = new Paint();
		strikePaint.setColor(Color.parseColor("#ff3600"));
		strikePaint.setStyle(Paint.Style.STROKE);
		strikePaint.setAntiAlias(true);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs after super.onDraw, so the line lies over the text.
		drawStrike(canvas);
	}
	
	public void drawStrike(Canvas canvas)
	{
		// Runs from x 0 to the measured width at half the measured height. The paint keeps the
		// default stroke width, which draws a hairline.
		canvas.drawLine(0,  this.getMeasuredHeight()/2, this.getMeasuredWidth(), this.getMeasuredHeight()/2, strikePaint);
	}

}
