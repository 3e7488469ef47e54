package com.telvito.birthdayplus.view;

import java.util.TimerTask;

/**
 * One animation frame of EarthView: slides the earth texture one pixel under the marker (back to
 * the start at the texture's end), turns the halo one degree, redraws and queues the next frame
 * on the view's handler. EarthView.stop removes the queued frame.
 */
class EarthSpinTask extends TimerTask {
    private final EarthView view;

    EarthSpinTask(EarthView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int maxOffset = view.earthBitmapWidth - view.markerWidth;
        view.scrollOffset++;
        if (maxOffset <= 0 || view.scrollOffset > maxOffset) {
            view.scrollOffset = 0;
        }
        view.rotation = (view.rotation + 1) % 360;
        view.invalidate();
        view.handler.postDelayed(this, view.frameDelay);
    }
}
