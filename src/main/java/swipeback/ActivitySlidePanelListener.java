/*
 * Reacts to a SliderPanel swipe on an activity. Closing the panel finishes the activity without a
 * transition. Each slide step blends the status bar color from getStartColor to getEndColor by the
 * slide progress. A value of -1 for either color turns the blending off.
 */
package swipeback;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.os.Build;

import androidx.annotation.ColorInt;

import com.r0adkll.slidr.widget.SliderPanel;

class ActivitySlidePanelListener implements SliderPanel.OnPanelSlideListener {
    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    private final Activity activity;

    // The colors are supplied by subclasses through getStartColor()/getEndColor()
    ActivitySlidePanelListener(Activity activity, @ColorInt int startColor, @ColorInt int endColor) {
        this.activity = activity;
    }

    @Override
    public void onClosed() {
        activity.finish();
        // Zero for both animation ids removes the transition shown after finish.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onSlideChange(float progress) {
        // Window.setStatusBarColor exists from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            if (hasColorRange()) {
                // ArgbEvaluator blends each channel linearly; progress 0.5 gives the midpoint of
                // the two colors.
                activity.getWindow().setStatusBarColor(
                        (int) colorEvaluator.evaluate(progress, getStartColor(), getEndColor())
                );
            }
        }
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onStateChanged(int state) {
    }

    protected boolean hasColorRange() {
        return getStartColor() != -1 && getEndColor() != -1;
    }

    @SuppressWarnings("WeakerAccess")
    @ColorInt
    protected int getStartColor() {
        throw null;
    }
    @SuppressWarnings("WeakerAccess")
    @ColorInt
    protected int getEndColor(){
        throw null;
    }
}
