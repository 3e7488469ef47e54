package com.telvito.birthdayplus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.telvito.birthdayplus.R;

import java.util.ArrayList;

/**
 * ScrollView that stretches one ImageView when the user drags past the top and shrinks it back
 * when the finger lifts.
 */
public class CenterParallaxScrollView extends ScrollView {

    private ArrayList<OverScrollListener> overScrollListeners = new ArrayList<OverScrollListener>();
    private ArrayList<ParallaxTouchListener> touchListeners = new ArrayList<ParallaxTouchListener>();

    private ImageView parallaxImage;

    private int maxImageHeight = -1; // only allocate on first run
    private int minImageHeight = -1;
    private double parallaxFactor = 1;

    private OnScrollListener scrollListener;

    /**
     * Scroll listener which is called from the ScrollView's onDraw method
     * with the current scroll position.
     */
    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }


    /**
     * TouchListener interface to listen for the touch events of the ScrollView.
     */
    private interface ParallaxTouchListener {
        public void onTouchEvent(MotionEvent ev);
    }

    /**
     * Listener for the overScrollBy calls of the ScrollView.
     */
    private interface OverScrollListener {
        public boolean onOverScroll(int deltaX, int deltaY, int scrollX,
                                    int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY,
                                    boolean isTouchEvent);
    }

    /**
     * Constructor used for xml inflaing.
     */
    public CenterParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    /**
     * Constructor used for xml inflaing.
     */
    public CenterParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    /**
     * Add a overscrollListener to the scrollview.
     */
    private void addOverScrollListener(OverScrollListener overScrollListener) {
        overScrollListeners.add(overScrollListener);
    }

    /**
     * Add a touchListener to the scrollview. We can use this to handle the actionUp event
     * so we can shrink the image back after dragging.
     */
    private void addTouchListener(ParallaxTouchListener touchListener) {
        touchListeners.add(touchListener);
    }

    /**
     * Inits the attributes of the CustomScrollView
     */
    private void initAttrs(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ParallaxScrollView, 0, 0);
            parallaxFactor = a.getFloat(R.styleable.ParallaxScrollView_parallaxScrollView_parallaxFactor, 1);
            a.recycle();
        }


        // Posted so the bounds are read after the first layout. setImageViewToParallax must have
        // been called by then, and the image needs a drawable, or setViewsBounds throws
        // NullPointerException.
        this.post(new Runnable() {
            @Override
            public void run() {
                setViewsBounds(parallaxFactor);
            }
        });

    }



    @Override
    protected void onDraw(Canvas canvas) {
        int scrollY = getScrollY();
        if (scrollListener != null) {
            scrollListener.onScroll(scrollY);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Listeners see each event before the ScrollView handles it.
        for (int i = 0; i < touchListeners.size(); i++) {
            touchListeners.get(i).onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @SuppressLint("NewApi")
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        //we handle overscrolls here and pass it down so the ScrollView can handle the scroll
        boolean shouldOverrideTouch = false;
        for (int i = 0; i < overScrollListeners.size(); i++) {
            // The listener call sits left of ||, so every listener runs even after one returns
            // true. A true result skips super.overScrollBy, so the ScrollView does not move for
            // that delta.
            shouldOverrideTouch = overScrollListeners.get(i).onOverScroll(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent) || shouldOverrideTouch;
        }
        return shouldOverrideTouch || super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    private OverScrollListener overScrollListener = new OverScrollListener() {
        @Override
        public boolean onOverScroll(int deltaX, int deltaY, int scrollX,
                                    int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY,
                                    boolean isTouchEvent) {
            // Only touch-driven overscroll resizes the image, and only while it is no taller than
            // maxImageHeight.
            if (parallaxImage.getHeight() <= maxImageHeight && isTouchEvent) {
                // A negative deltaY is a pull downward past the top. The image grows by half the
                // pull, capped at maxImageHeight; for example, height 300 and deltaY -40 give 320.
                if (deltaY < 0) {

                    if (parallaxImage.getHeight() - deltaY / 2 >= minImageHeight) {
                        parallaxImage.getLayoutParams().height = parallaxImage.getHeight() - deltaY / 2 < maxImageHeight ? parallaxImage.getHeight() - deltaY / 2 : maxImageHeight;
                        parallaxImage.requestLayout();
                    }
                } else {
                    // Pushing up first shrinks the image by the full delta, down to
                    // minImageHeight. It returns true so the content scrolls only once the image
                    // is back at its minimum.
                    if (parallaxImage.getHeight() > minImageHeight) {
                        parallaxImage.getLayoutParams().height = parallaxImage.getHeight() - deltaY > minImageHeight ? parallaxImage.getHeight() - deltaY : minImageHeight;
                        parallaxImage.requestLayout();
                        return true;
                    }
                }
            }
            // Returning false after growing lets the ScrollView handle the same delta as well.
            return false;
        }
    };

    private ParallaxTouchListener touchListener = new ParallaxTouchListener() {
        @Override
        public void onTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {

                // For ints this holds whenever the height is at least minImageHeight, so a release
                // animates even when the image is already at the minimum.
                if (minImageHeight - 1 < parallaxImage.getHeight()) {
                    //when the finger is lifted, animate the image back
                    //to the minimum height
                    Animation animation = new
                            HeightAnimation(parallaxImage, minImageHeight, false);

                    animation.setDuration(300);
                    parallaxImage.startAnimation(animation);
                }
            }
        }
    };

    /**
     * Needs to be called in order to have bounds set.
     */
    public void setViewsBounds(double parallaxFactor) {

        // Runs only once; -1 marks the bounds as not yet set.
        if (minImageHeight == -1) { //needs to be initialized
            minImageHeight = parallaxImage.getHeight();
            double imageRatio = (double)
                    parallaxImage.getDrawable().getIntrinsicWidth() / (double) parallaxImage.getWidth();
            maxImageHeight = (int) ((double)
                    parallaxImage.getDrawable().getIntrinsicHeight() /
                    imageRatio * (parallaxFactor > 1 ? parallaxFactor : 1));
        }

    }

    /**
     * When we reach the ScrollView.onDraw method, we want to be able to know
     * where the current scroll location is and do other things based on that.
     * Add the listener to access this feature.
     */
    public void setOnScrollListener(OnScrollListener l) {

        // A null listener is ignored, so the current listener cannot be cleared this way.
        if (l != null)
            this.scrollListener = l;
    }

    /**
     * Sets the image that is stretched on overscroll and shrunk back on release.
     */
    public void setImageViewToParallax(ImageView parallaxImage) {

        // Each call appends both listeners again, so calling twice makes every overscroll and
        // release be handled twice.
        this.parallaxImage = parallaxImage;
        //handle the overscroll
        this.addOverScrollListener(overScrollListener);
        //handle the onTouchEvent to set the parallax image back
        //to the normal size when the drag ends up
        this.addTouchListener(touchListener);

    }
}
