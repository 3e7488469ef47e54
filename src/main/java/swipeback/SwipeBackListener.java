/*
 * Links the slide panel to a SwipeConfig: status bar colors come from the config, and each panel
 * event goes on to the config's listener when one is set. onClosed lets that listener stop the
 * default finish by returning true.
 */
package swipeback;

import android.app.Activity;

import androidx.annotation.NonNull;

import swipe.SwipeConfig;

class SwipeBackListener extends ActivitySlidePanelListener {
    private final SwipeConfig swipeConfig;

    SwipeBackListener(@NonNull Activity activity, @NonNull SwipeConfig swipeConfig) {
        // The color arguments are not stored; the overridden getters below read the colors from
        // the config.
        super(activity, -1, -1);
        this.swipeConfig = swipeConfig;
    }

    @Override
    public void onClosed() {
        if (swipeConfig.getListener() != null && swipeConfig.getListener().onSlideClosed()) {
            return;
        }
        super.onClosed();
    }

    @Override
    public void onSlideChange(float progress) {
        super.onSlideChange(progress);
        if (swipeConfig.getListener() != null) {
            swipeConfig.getListener().onSlideChange(progress);
        }
    }

    @Override
    public void onOpened() {
        // Does not call super, whose body is empty.
        if (swipeConfig.getListener() != null) {
            swipeConfig.getListener().onSlideOpened();
        }
    }

    @Override
    protected int getStartColor() {
        return swipeConfig.getStartColor();
    }

    @Override
    protected int getEndColor(){
        return swipeConfig.getEndColor();
    }

    @Override
    public void onStateChanged(int state) {
        if (swipeConfig.getListener() != null) {
            swipeConfig.getListener().onSlideStateChanged(state);
        }
    }
}
