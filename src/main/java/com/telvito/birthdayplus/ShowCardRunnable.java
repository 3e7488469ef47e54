/*
 * Passes the flipped card view to the activity's revealCard once FlipEndListener's delay has
 * passed.
 */
package com.telvito.birthdayplus;

class ShowCardRunnable implements Runnable {

    final FlipEndListener flipEnd;

    ShowCardRunnable(FlipEndListener flipEndListener) {
        flipEnd = flipEndListener;
    }

    @Override
    public void run() {
        flipEnd.flipListener.activity.revealCard(flipEnd.flipListener.view);
    }
}
