package com.telvito.birthdayplus.view;

import android.widget.ImageView;

/**
 * Stretches the parallax image of a MyParallaxScrollView while it is pulled down past the top
 * (up to its largest height), and shrinks it back first when scrolled up. In the view's fields,
 * imageWidth holds the image's original height and imageHeight its largest height.
 */
class DefaultScrollInterceptor implements ScrollInterceptor {
    private final MyParallaxScrollView view;

    DefaultScrollInterceptor(MyParallaxScrollView view) {
        this.view = view;
    }

    @Override
    public boolean overScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                              int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        ImageView image = view.imageView;
        int originalHeight = view.imageWidth;
        int maxHeight = view.imageHeight;
        if (image == null || !isTouchEvent || image.getHeight() > maxHeight) {
            return false;
        }
        if (deltaY < 0) {
            int height = image.getHeight() - deltaY / 2;
            if (height >= originalHeight) {
                image.getLayoutParams().height = Math.min(height, maxHeight);
                image.requestLayout();
            }
        } else if (image.getHeight() > originalHeight) {
            image.getLayoutParams().height = Math.max(image.getHeight() - deltaY, originalHeight);
            image.requestLayout();
            return true;
        }
        return false;
    }
}
