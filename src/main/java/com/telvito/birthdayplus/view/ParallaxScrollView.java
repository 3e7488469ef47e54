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
 * Stretches one ImageView when the content is pulled past its top by touch, and animates it back
 * to its first measured height on release.
 */
public class ParallaxScrollView extends ScrollView {
	private ArrayList<OverScrollHandler> overScrollHandlers = new ArrayList<OverScrollHandler>();

	private ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();

	private ImageView parallaxImage;

	private int maxImageHeight = -1;
	private int originalImageHeight = -1;

	private double parallaxFactor = 1.0d;

	private ScrollListener scrollListener;

	public ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context, attrs);
	}

	private void addOverScrollHandler(OverScrollHandler handler) {
		overScrollHandlers.add(handler);
	}

	private void addTouchListener(TouchListener listener) {
		touchListeners.add(listener);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
					R.styleable.ParallaxScrollView, 0, 0);
			// Default 1.0. A factor at or below 1.0 allows no stretch beyond
			// the drawable's height scaled to the view's width.
			parallaxFactor = typedArray.getFloat(R.styleable.ParallaxScrollView_parallaxScrollView_parallaxFactor, 1.0f);
			typedArray.recycle();
		}

		// wait for the image to load and get its dimensions
		this.post(new Runnable() {
			public void run() {
				// Posted so that it runs after layout, when sizes are known.
				// setImageViewToParallax must be called before this runs, because the method reads
				// parallaxImage's size and drawable.
				setViewsBounds(parallaxFactor);
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int scrollY = getScrollY();

		if (scrollListener != null) {
			// Called on every redraw, not only when scrollY changes.
			scrollListener.onScroll(scrollY);
		}

		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		/* Act on touch events */
		for (int i = 0; i < touchListeners.size(); i++) {
			touchListeners.get(i).onTouchEvent(event);
		}

		return super.onTouchEvent(event);
	}

	@SuppressLint("NewApi")
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		boolean result = false;

		/* Check if any overscroll handlers need to do something. */
		for (int i = 0; i < overScrollHandlers.size(); i++) {
			// Every handler runs; keeping "|| result" last stops an earlier true from skipping
			// later handlers.
			result = overScrollHandlers.get(i).onOverScroll(deltaX, deltaY,
					scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
					maxOverScrollY, isTouchEvent)
					|| result;
		}

		// ScrollView's own overscroll handling runs only if no handler consumed the event.
		if (!result) {
			result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
					scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
					isTouchEvent);
		}

		return result;
	}

	/**
	 * Sets the ImageView to use the parallax effect.
	 */
	public void setImageViewToParallax(ImageView imageView) {
		/*
		 * We firstly set the scaletype to CENTER_CROP so that it scales the
		 * image consistently
		 */
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		this.parallaxImage = imageView;

		/*
		 * Add the handler that actually does the parallax effect here.
		 */
		addOverScrollHandler(overScrollHandler);

		/*
		 * Finally we will also want to release the image on touch release
		 */
		addTouchListener(touchHandler);
	}

	/**
	 * Sets a class to be a listener for scroll events. Useful for applying
	 * other effects.
	 */
	public void setOnScrollListener(ScrollListener listener) {
		if (listener != null) {
			// A null listener is ignored, so an existing listener cannot be cleared this way.
			this.scrollListener = listener;
		}
	}

	/*
	 * Records the original image height and computes the maximum stretched height once
	 */
	public void setViewsBounds(double factor) {
		// Only the first call measures anything; later calls, even with another factor, change
		// nothing.
		if (originalImageHeight == -1) {
			// Set the image height
			originalImageHeight = parallaxImage.getHeight();

			// Get image dimensions to scale it correctly.
			double imageWidth = (double) parallaxImage.getDrawable()
					.getIntrinsicWidth();
			// Example: a drawable 1080 wide in a 540 px view gives 2.0. An intrinsic height of 800
			// then gives 400, and factor 1.5 gives a max of 600.
			double scaleFactor = imageWidth / ((double) parallaxImage.getWidth());

			// Set the max height of the image
			if (factor > 1.0) {
				maxImageHeight = (int) ((parallaxImage.getDrawable()
						.getIntrinsicHeight() / scaleFactor) * factor);
			} else {
				maxImageHeight = (int) (parallaxImage.getDrawable()
						.getIntrinsicHeight() / scaleFactor);
			}
		}
	}

	/**
	 * The OverScroll effect that handles stretching on over-scrolling.
	 */
	private OverScrollHandler overScrollHandler = new OverScrollHandler() {
		@Override
		public boolean onOverScroll(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			// Only drags by touch act here, and only while the image is not taller than the max.
			if (parallaxImage.getHeight() <= maxImageHeight && isTouchEvent) {
				if (deltaY < 0) {
					// stretch the image
					if (parallaxImage.getHeight() - (deltaY / 2) >= originalImageHeight) {
						// The new height is clamped to maxImageHeight.
						parallaxImage.getLayoutParams().height = ((parallaxImage
								.getHeight() - (deltaY / 2)) < maxImageHeight) ? (parallaxImage
								.getHeight() - (deltaY / 2))
								: maxImageHeight;
						parallaxImage.requestLayout();
					}
				} else if (parallaxImage.getHeight() > originalImageHeight) {
					// The image should get back to its origin size

					parallaxImage
							.getLayoutParams().height = ((parallaxImage
							.getHeight() - deltaY) > originalImageHeight) ? (parallaxImage
							.getHeight() - deltaY) : originalImageHeight;
					parallaxImage.requestLayout();

					// Consumes the scroll, so the content stays put while the image shrinks back.
					return true;
				}
			}

			// Stretching returns false, so ScrollView still applies its normal overscroll.
			return false;
		}
	};

	/**
	 * The handler that handles what to do on releasing touch.
	 */
	private TouchListener touchHandler = new TouchListener() {
		@Override
		public void onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// This is true when the height is at least the original, so it also animates when
				// the heights are equal.
				if ((originalImageHeight - 1) < parallaxImage.getHeight()) {
					Animation animation = new HeightAnimation(parallaxImage,
							originalImageHeight, false);
					animation.setDuration(300);
					parallaxImage.startAnimation(animation);
				}
			}

		}
	};

	/*
	 * The OverScrollHandler interface
	 */
	private interface OverScrollHandler {
		public boolean onOverScroll(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
	}

	/*
	 * The TouchListener interface
	 */
	private interface TouchListener {
		public void onTouchEvent(MotionEvent event);
	}

	/*
	 * The ScrollListener interface
	 */
	public interface ScrollListener {
		public void onScroll(int scrollY);
	}
}
