package com.telvito.birthdayplus.view;

/**
 * Posted by MyParallaxScrollView at construction: once laid out, works out the image's original
 * and largest height from the parallax factor.
 */
class ParallaxSetupRunnable implements Runnable {
    private final MyParallaxScrollView view;

    ParallaxSetupRunnable(MyParallaxScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setViewsBounds(view.parallaxFactor);
    }
}
