package com.telvito.birthdayplus.view;

import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * When the finger lifts, lets a stretched parallax image of a MyParallaxScrollView spring back to
 * its original height (kept in the view's imageWidth field).
 */
class DefaultTouchInterceptor implements TouchInterceptor {
    private final MyParallaxScrollView view;

    DefaultTouchInterceptor(MyParallaxScrollView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        ImageView image = view.imageView;
        if (image == null || ev.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        if (view.imageWidth - 1 < image.getHeight()) {
            Animation animation = new HeightAnimation(image, view.imageWidth, false);
            animation.setDuration(300);
            image.startAnimation(animation);
            return true;
        }
        return false;
    }
}
