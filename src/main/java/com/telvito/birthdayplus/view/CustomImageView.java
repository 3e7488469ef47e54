/*
 * An ImageView in matrix mode that sets its own image matrix each time it gets a frame. It scales
 * the drawable up, never down, until it covers the view, centres it horizontally and aligns its
 * bottom edge with the view's bottom.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMatrix();
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMatrix();
	}

	private void initMatrix() {
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {

		float viewWidth = r - l;
		float viewHeight = b - t;
		// Reads the drawable on every frame change, so a drawable must be set before the view is
		// laid out.
		float intrinsicWidth = getDrawable().getIntrinsicWidth();
		float intrinsicHeight = getDrawable().getIntrinsicHeight();
		float usedScaleFactor = 1;

		// if view is larger then we need to scale up the image
		if ((viewWidth > intrinsicWidth) || (viewHeight > intrinsicHeight)) {
			float fitHorizontal = viewWidth / intrinsicWidth;
			float fitVertical = viewHeight / intrinsicHeight;

			// Taking the larger factor makes the image cover both sides, and the other side is
			// cropped. For a 400x300 view and a 200x200 image, the factors are 2 and 1.5, so 2 is
			// used. The image becomes 400x400, with translateX 0 and translateY -100, which hides
			// its top 100 px.
			if (fitHorizontal > fitVertical) {
				// fit according to width
				usedScaleFactor = fitHorizontal;
			} else {
				// fit according to height
				usedScaleFactor = fitVertical;

			}

		}

		float usedImageWidth = intrinsicWidth * usedScaleFactor;
		float usedImageHeight = intrinsicHeight * usedScaleFactor;

		Log.e("CustomImageView", "usedScaleFactor:" + usedScaleFactor);

		Matrix matrix = getImageMatrix();

		float translateX;
		float translateY;
		matrix.setScale(usedScaleFactor, usedScaleFactor, 0, 0);
		{

			translateX = (viewWidth - usedImageWidth) / 2;
			// Bottom alignment: a scaled image taller than the view gets a negative offset and is
			// cropped at the top.
			translateY = viewHeight - usedImageHeight;

		}
		matrix.postTranslate(translateX, translateY);

		this.setImageMatrix(matrix);

		return super.setFrame(l, t, r, b);
	}

}
