/*
 * Draws a row of star bitmaps for a rating and, unless it is set as an indicator, lets a lifted
 * touch set a whole-star rating. The constructor reads styled attributes, stores the first rating
 * and then loads the full and empty bitmaps that onDraw, onMeasure and getRatedStar read.
 * onMeasure stores totalWidth, which xToRating uses to map a touch x to a number of stars. Every
 * rating change goes through applyRating, which caps the value at numStars, requests layout and
 * tells the listener if one is set.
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

public class ColoredRatingBar extends View
{
	/**
	 * Full-star bitmaps; getRatedStar reads only slots 0 and 1, so both the three-slot and the
	 * two-slot sets work.
	 */
	Bitmap[] stars;
	/**
	 * Bitmap for unrated stars; onMeasure sizes the view from it when starWidth or starHeight is
	 * 0, and does no sizing of its own while it is null.
	 */
	Bitmap emptyStar;
	
	private int type;

    private int numStars = 5;
    /**
     * Rating in stars; applyRating caps it at numStars but lets negative values through until
     * getRating clamps them.
     */
    private float rating = 0;
    private int starSpacing = 0;
    boolean alternateStyle;
    private int totalWidth;
    private int paddingOffset;
    private int starWidth;
    private int starHeight;
    private boolean indicator;
    /**
     * Unrounded star count under the last lifted touch, saved before onTouchEvent rounds it up.
     */
    private float touchRating;
    private int starType;
    
    private OnRatingChangeListener listener;
	
	public ColoredRatingBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, R.attr.coloredRatingBarStyle);
	}
	
	public ColoredRatingBar(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	    // A missing rating reads as -1, which getRating later reports as 0.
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
	    
	    // starType and alternateStyle must both be set before loadBitmaps runs, because it picks
	    // the bitmap set from them.
	    setStarType(st);
	    setIndicator(isInd);
	    // The listener is still null at this point, so this first rating notifies nobody.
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
			// Scaled drawing is used only when both starWidth and starHeight are positive;
			// otherwise each bitmap is drawn at its own size.
			if (starWidth > 0 && starHeight > 0)
				drawScaledStar(canvas, i);
			else
				drawStar(canvas, i);
		}
	}

	/**
	 * Draws star i as full, split or empty. Example with rating 3.4, bitmap width 50 and spacing
	 * 6: stars 1 and 2 are full, star 3 has rat 0.4 so cutPx is 20 and rest 30, drawing full
	 * columns 0 to 20 at x 168 and empty columns 20 to 50 at x 188, and star 4 has rat -0.6 and is
	 * drawn empty.
	 */
	private void drawStar(Canvas canvas, int i)
	{
		float rat = rating - i;
		Bitmap star = getRatedStar();

		// Star 0 is drawn whole with the rated bitmap at x 0 and never takes the split branch;
		// getRatedStar returns emptyStar while the rating is below 1.
		if (i == 0)
			canvas.drawBitmap(star, i * star.getWidth(), 0, null);
		else if (i + 1 < rating)
			canvas.drawBitmap(star, i * (star.getWidth() + starSpacing), 0, null);
		else if (rat > 0 && rat <= 1)
		{
			int w = star.getWidth();
			int h = star.getHeight();

			// rat lies in (0, 1] here; at a whole rating such as 3, star 2 arrives with rat 1, so
			// cutPx is the full width, rest is 0 and only the full piece is drawn.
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
	 * scale is starWidth over the rated bitmap's width, e.g. 40 over 100 gives 0.4. For a split
	 * star the whole scaled full star is drawn first and the empty piece is then drawn over its
	 * right part, so the order of those two calls matters.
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
			// Crops emptyStar from column rat times its width and scales the piece by matrix; with
			// a 100 px bitmap, rat 0.4 and starWidth 40 it takes columns 40 to 100, ends up 24 px
			// wide and lands 16 px into the star.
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

        // With no empty bitmap the measured size stays as super.onMeasure set it.
        if (emptyStar != null)
        {
			if (starWidth > 0)
			{
				// Spacing is added once between each pair of stars. Example: starWidth 40,
				// no padding, spacing 6 and 5 stars give 224.
				if (paddingOffset > 0)
					w = (starWidth + paddingOffset) * numStars  + (starSpacing * (numStars - 1));
				else
					w = starWidth * numStars  + (starSpacing * (numStars - 1));
			}
			else if (paddingOffset > 0)
				w = (emptyStar.getWidth() + paddingOffset) * numStars + (starSpacing * (numStars - 1));
			else
				w = emptyStar.getWidth() * numStars + (starSpacing * (numStars - 1));
			// Kept for xToRating, which spreads numStars over this width.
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
     * Works like View.resolveSizeAndState: EXACTLY takes the spec size, UNSPECIFIED the desired
     * size, and AT_MOST the desired size unless it is larger, e.g. desired 224 under at most 200
     * gives 200 with MEASURED_STATE_TOO_SMALL set. The callers here pass 0 as childMeasuredState,
     * so the final mask adds no bits.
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
		// As an indicator the view returns false and consumes no touches, so the rating changes
		// only through setRating.
		if (indicator)
			return false;

		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				float rat =  xToRating(event.getX());
				// Rounds up to whole stars: with totalWidth 224 and 5 stars, x 100 gives 2.23,
				// which is kept in touchRating, and the rating becomes 3.
				rat = (int) (Math.ceil(touchRating = rat));

				if (rat != rating)
					applyRating(rat, true);

				break;
		}

		// Returning true for every action, the down event included, keeps the gesture coming so
		// that ACTION_UP is delivered.
		return true;
	}

	/**
	 * The result is clamped to 0..numStars, so a touch left of the view gives 0 and one past its
	 * right edge gives numStars.
	 */
	private float xToRating(float x)
	{
		float f = x / totalWidth;
		float val = numStars * f;

		return Math.min(Math.max(val, 0), numStars);
	}

	// Picks the full and empty star bitmaps by star type and style
	private void loadBitmaps(Context context)
	{
		Resources res = getResources(); 

		// Every slot of a set is decoded from a single resource, and the array gets three slots
		// except in the alternate style of a nonzero starType, where it gets two.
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
	 * Picks one bitmap for all full stars from the whole rating, not per star: emptyStar below 1,
	 * slot 1 below 3, otherwise slot 0.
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
		// The clamp is written back to the field, so later draws also see 0.
		if (rating < 0)
			rating = 0;

		return rating;
	}

	public void setRating(float rating)
	{
		applyRating(rating, false);
	}

	/**
	 * Only the upper bound is enforced, e.g. 7 with 5 stars stores 5. Within this class fromUser
	 * is true only when onTouchEvent is the caller.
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
		// The listener receives getRating's value, so a negative stored rating is reported as 0.
		if (listener != null)
			listener.onRatingChanged(this, getRating(), fromUser);
	}

    public void setNumStars(int numStars)
	{
		// The current rating is not capped again against the new count.
		this.numStars = numStars;
		requestLayout();
	}

    public int getNumStars()
	{
		return numStars;
	}

    public OnRatingChangeListener getOnRatingBarChangeListener()
	{
		return listener;
	}

    public void setOnRatingBarChangeListener(OnRatingChangeListener listener)
	{
		this.listener = listener;
	}

    public interface OnRatingChangeListener
	{
		public void onRatingChanged(ColoredRatingBar ratingBar, float rating, boolean fromUser);
	}

    public int getmPaddingOffet() {
        return paddingOffset;
    }

    /**
     * Changes the paddingOffset that onMeasure adds to each star's width; setting it does not
     * request a new layout.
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
