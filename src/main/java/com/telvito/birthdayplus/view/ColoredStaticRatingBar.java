/*
 * Draws a row of star bitmaps for a rating that only code can change, since touches are consumed
 * without altering it. The constructor reads styled attributes, stores the first rating and then
 * loads the full and empty bitmaps that onDraw, onMeasure and getRatedStar use. Every change goes
 * through applyRating, which caps the value at numStars, requests layout and passes the clamped
 * value to the listener if one is set.
 */
package com.telvito.birthdayplus.view;

import com.telvito.birthdayplus.R;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvito.birthdayplus.utils.BitmapFileUtils;

public class ColoredStaticRatingBar extends View
{
	/**
	 * Full-star bitmaps; only slots 0 and 1 are ever read, so a set of two or three slots both
	 * work.
	 */
	Bitmap[] stars;
	/**
	 * Unrated-star bitmap; when starWidth or starHeight is 0 it also gives the measured width and
	 * height, and while it is null onMeasure leaves the size alone.
	 */
	Bitmap emptyStar;
	
	private int type;

    private int numStars = 5;
    /**
     * Stored rating; the upper bound is enforced when it is set, and a negative value is turned
     * into 0 only when getRating is called.
     */
    private float rating = 0;
    private int starSpacing = 0;
    boolean alternateStyle;
    private int totalWidth;
    private int paddingOffset;
    private int starWidth;
    private int starHeight;
    private boolean indicator;
    private int starType;
    
    private OnStaticRatingChangeListener listener;
	
	public ColoredStaticRatingBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, R.attr.coloredRatingBarStyle);
	}
	
	public ColoredStaticRatingBar(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColoredRatingBar, style, 0);
	    boolean isInd = a.getBoolean(R.styleable.ColoredRatingBar_coloredRatingBar_isInd, false);
	    float r = a.getFloat(8, -1.0f);
	    int t = a.getInt(12, 0);
	    int st = a.getInt(10, 0);
	    starSpacing = a.getDimensionPixelSize(R.styleable.ColoredRatingBar_coloredRatingBar_starSpacing, 0);
	    alternateStyle = a.getBoolean(R.styleable.ColoredRatingBar_coloredRatingBar_alternateStyle, false);
	    paddingOffset = a.getDimensionPixelOffset(R.styleable.ColoredRatingBar_coloredRatingBar_paddingOffset, 0);
	    starWidth = a.getDimensionPixelOffset(R.styleable.ColoredRatingBar_coloredRatingBar_starWidth, 0);
	    starHeight = a.getDimensionPixelOffset(R.styleable.ColoredRatingBar_coloredRatingBar_starHeight, 0);
	    a.recycle();
	    
	    // Both values that loadBitmaps branches on, starType and alternateStyle, are in place
	    // before it runs on the last line.
	    setStarType(st);
	    setIndicator(isInd);
	    // No listener can be attached yet, so this first rating triggers no callback.
	    setRating(r);
	    setType(t);
	    
		loadBitmaps(context);
	}

    @Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		for (int i = 0; i < numStars; i++)
		{
			// Stars are scaled only when both target dimensions are positive; otherwise the
			// bitmaps keep their own size.
			if (starWidth > 0 && starHeight > 0)
				drawScaledStar(canvas, i);
			else
				drawStar(canvas, i);
		}
	}

	/**
	 * Example with rating 2.5, bitmap width 40 and spacing 4: star 1 is full at x 44, star 2 has
	 * rat 0.5 so 20 full columns go at x 88 and 20 empty columns at x 108, and stars 3 and 4 have
	 * rat of zero or less and draw empty.
	 */
	private void drawStar(Canvas canvas, int i)
	{
		float rat = rating - i;
		Bitmap star = getRatedStar();

		// The first star takes the rated bitmap whole and never splits; for a rating below 1 that
		// bitmap is emptyStar.
		if (i == 0)
			canvas.drawBitmap(star, i * star.getWidth(), 0, null);
		else if (i + 1 < rating)
			canvas.drawBitmap(star, i * (star.getWidth() + starSpacing), 0, null);
		else if (rat > 0 && rat <= 1)
		{
			int w = star.getWidth();
			int h = star.getHeight();

			// A whole rating reaches here with rat exactly 1, giving rest 0, so the empty piece is
			// skipped.
			int cutPx = (int) (star.getWidth() * rat);
			int rest = w - cutPx;
			if (cutPx > 0)
				canvas.drawBitmap(Bitmap.createBitmap(star, 0, 0, cutPx, h), i * (w + starSpacing), 0, null);
			if (rest > 0)
				canvas.drawBitmap(Bitmap.createBitmap(emptyStar, cutPx, 0, rest, h), i * (w + starSpacing) + cutPx, 0, null);
		}
		else
			canvas.drawBitmap(emptyStar, i * (emptyStar.getWidth() + starSpacing), 0, null);
	}
	
	/**
	 * The factor comes from the rated bitmap, e.g. starWidth 30 over a 60 px bitmap gives 0.5. The
	 * scaled full star is drawn before the empty piece, which then covers its right part.
	 */
	private void drawScaledStar(Canvas canvas, int i)
	{
		float rat = rating - i;
		Bitmap star = getRatedStar();
		Matrix matrix = new Matrix();
		float scale = new Float(starWidth) / new Float(star.getWidth());
		matrix.postScale(scale, scale);
		Bitmap scaledStar = BitmapFileUtils.scaleBitmap(star, scale);
		
		
		if (i == 0)
			canvas.drawBitmap(scaledStar, i * starWidth, 0, null);
		else if (i + 1 < rating)
			canvas.drawBitmap(scaledStar, i * (starWidth + starSpacing), 0, null);
		else if (rat > 0 && rat <= 1)
		{
			int w = starWidth;
			int h = starHeight;

			int cutPx = (int) (w * rat);
			int rest = w - cutPx;

			if (cutPx > 0)
				canvas.drawBitmap(BitmapFileUtils.scaleBitmap(star, scale), i * (w + starSpacing), 0, null);
			// With a 60 px empty bitmap, rat 0.5 and starWidth 30, columns 30 to 60 are cropped,
			// scaled to 15 px and drawn 15 px into the star.
			if (rest > 0)
				canvas.drawBitmap(Bitmap.createBitmap(emptyStar, (int) (emptyStar.getWidth() * rat), 0, emptyStar.getWidth() - (int) (emptyStar.getWidth() * rat), emptyStar.getHeight(), matrix, true), i * (w + starSpacing) + cutPx, 0, null);
		}
		else
			canvas.drawBitmap(BitmapFileUtils.scaleBitmap(emptyStar, scale), i * (starWidth + starSpacing), 0, null);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int w = 0;
		int h = 0;

        // When there is no empty bitmap, the size from super.onMeasure is kept.
        if (emptyStar != null)
        {
			if (starWidth > 0)
			{
				// Spacing counts once between each pair of stars. Example: bitmap 50, padding 4,
				// spacing 6 and 5 stars give 294.
				if (paddingOffset > 0)
					w = (starWidth + paddingOffset) * numStars  + (starSpacing * (numStars - 1));
				else
					w = starWidth * numStars  + (starSpacing * (numStars - 1));
			}
			else if (paddingOffset > 0)
				w = (emptyStar.getWidth() + paddingOffset) * numStars + (starSpacing * (numStars - 1));
			else
				w = emptyStar.getWidth() * numStars + (starSpacing * (numStars - 1));
			totalWidth = w;

			if (starHeight > 0)
				h = starHeight;
			else
				h = emptyStar.getHeight();

			int ww = resolveMeasuredSize(totalWidth, widthMeasureSpec, 0);
			int hh = resolveMeasuredSize(h, heightMeasureSpec, 0);

			setMeasuredDimension(ww, hh);
        }
    }

    /**
     * EXACTLY returns the spec size, UNSPECIFIED the desired size, and AT_MOST the smaller of the
     * two, adding MEASURED_STATE_TOO_SMALL when the spec is smaller, e.g. desired 294 under at
     * most 250 gives 250 with that flag. Both callers pass 0 for childMeasuredState.
     */
    public int resolveMeasuredSize(int desiredSize, int measureSpec, int childMeasuredState) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = desiredSize;
                break;

            case MeasureSpec.AT_MOST:
                // Desired size doesn't fit within maxSize.
                if (specSize < desiredSize) {
                    result = specSize | MEASURED_STATE_TOO_SMALL;
                } else {
                    result = desiredSize;
                }
                break;

            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result | (childMeasuredState & MEASURED_STATE_MASK);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// When set as an indicator, touches are declined and go to other views.
		if (indicator)
			return false;

		// The ACTION_UP case only breaks, so a tap never changes the rating.
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				break;
		}

		// Every touch that reaches this point is consumed.
		return true;
	}

	// Picks the full and empty star bitmaps by star type and style
	private void loadBitmaps(Context context)
	{
		Resources res = getResources(); 

		// Each branch decodes all slots from one resource; the alternate style with a nonzero
		// starType is the only case with two slots instead of three.
		if (starType == 0)
		{
			if (!alternateStyle)
			{
				stars = new Bitmap[3];

				stars[0] = BitmapFactory.decodeResource(res, 2131233012);
				stars[1] = BitmapFactory.decodeResource(res, 2131233012);
				stars[2] = BitmapFactory.decodeResource(res, 2131233012);

				emptyStar = BitmapFactory.decodeResource(res, 2131233011);
			}
			else
			{
				stars = new Bitmap[3];

				stars[0] = BitmapFactory.decodeResource(res, 2131232989);
				stars[1] = BitmapFactory.decodeResource(res, 2131232989);
				stars[2] = BitmapFactory.decodeResource(res, 2131232989);

				emptyStar = BitmapFactory.decodeResource(res, 2131232988);
			}
		}
		else
		{
			if (!alternateStyle)
			{
				stars = new Bitmap[3];

				stars[0] = BitmapFactory.decodeResource(res, 2131232677);
				stars[1] = BitmapFactory.decodeResource(res, 2131232677);
				stars[2] = BitmapFactory.decodeResource(res, 2131232677);

				emptyStar = BitmapFactory.decodeResource(res, 2131233010);
			}
			else
			{
				stars = new Bitmap[2];

				stars[0] = BitmapFactory.decodeResource(res, 2131233013);
				stars[1] = BitmapFactory.decodeResource(res, 2131233013);

				
				emptyStar = BitmapFactory.decodeResource(res, 2131233014);
			}
		}
	}

	/**
	 * A single bitmap is chosen for all full stars from the overall rating: emptyStar below 1,
	 * slot 1 from 1 up to 3, slot 0 from 3 on.
	 */
	private Bitmap getRatedStar()
	{
		if (rating < 1)
			return emptyStar;
		if (rating < 3)
			return stars[1];

		return stars[0];
	}

    public void setIndicator(boolean indicator)
	{
		this.indicator = indicator;
	}

    public float getRating()
	{
		// Writing the 0 back means onDraw also stops seeing the negative value.
		if (rating < 0)
			rating = 0;

		return rating;
	}

	public void setRating(float rating)
	{
		applyRating(rating, false);
	}

	/**
	 * A value above numStars is cut down to numStars, e.g. 6 with 5 stars stores 5; setRating is
	 * the only caller in this class and passes false.
	 */
	void applyRating(float rating, boolean fromUser)
	{
		if (rating > numStars)
			this.rating = numStars;
		else
			this.rating = rating;

		requestLayout();
		notifyRatingChanged(fromUser);
	}

	void notifyRatingChanged(boolean fromUser)
	{
		// The callback gets the clamped rating from getRating, never a negative one.
		if (listener != null)
			listener.onRatingChanged(this, getRating(), fromUser);
	}

    public void setNumStars(int numStars)
	{
		// A rating above the new count stays stored until the next change.
		this.numStars = numStars;
		requestLayout();
	}

    public int getNumStars()
	{
		return numStars;
	}

    public OnStaticRatingChangeListener getOnRatingBarChangeListener()
	{
		return listener;
	}

    public void setOnRatingBarChangeListener(OnStaticRatingChangeListener listener)
	{
		this.listener = listener;
	}

    public interface OnStaticRatingChangeListener
	{
		public void onRatingChanged(ColoredStaticRatingBar ratingBar, float rating, boolean fromUser);
	}

    public int getmPaddingOffet() {
        return paddingOffset;
    }

    /**
     * The new offset is used at the next measure pass; this setter does not request one.
     */
    public void setmPaddingOffet(int paddingOffet) {
        this.paddingOffset = paddingOffet;
    }

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStarType(int starType) {
		this.starType = starType;
	}
}
