// Stand-in for SimpleRatingBar's (willy) BaseRatingBar: a row of star views holding a rating from 0 to the
// number of stars; a tap sets the rating and tells the listener.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    private int numStars = 5;
    private float rating;
    private float stepSize = 1f;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setNumStars(int numStars) {
        if (numStars > 0) {
            this.numStars = numStars;
        }
    }

    public int getNumStars() {
        return numStars;
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setRating(float rating) {
        float r = Math.max(0f, Math.min(numStars, rating));
        if (stepSize > 0) {
            r = (float) Math.ceil(r / stepSize) * stepSize;
        }
        if (r == this.rating) {
            return;
        }
        this.rating = r;
        if (listener != null) {
            listener.onRatingChange(this, r);
        }
    }

    public float getRating() {
        return rating;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setRating(event.getX() / getWidth() * numStars);
        }
        return true;
    }
}
