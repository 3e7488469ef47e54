package app.floating;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnedor.framework.widget.floatingview.FloatingMagnetView;

/**
 * Holds the one floating view of the process and moves it into the content frame of the activity
 * it is attached to; detach takes it out again, removeView drops it.
 */
public class FloatingViewManager {

    private static final FloatingViewManager INSTANCE = new FloatingViewManager();

    private FloatingMagnetView floatingView;
    private FrameLayout.LayoutParams layoutParams;
    private boolean autoAttach = true;
    private MagnetViewListener magnetViewListener;

    public static FloatingViewManager getInstance() {
        return INSTANCE;
    }

    public FloatingMagnetView getFloatingView() {
        return floatingView;
    }

    public void setFloatingView(FloatingMagnetView floatingView) {
        this.floatingView = floatingView;
        if (floatingView != null) {
            floatingView.setMagnetViewListener(magnetViewListener);
        }
    }

    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        if (floatingView != null && floatingView.getParent() != null) {
            floatingView.setLayoutParams(layoutParams);
        }
    }

    /** Whether attach may put the view into an activity at all. */
    public void setAutoAttach(boolean autoAttach) {
        this.autoAttach = autoAttach;
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.magnetViewListener = listener;
        if (floatingView != null) {
            floatingView.setMagnetViewListener(listener);
        }
    }

    public void attach(Activity activity) {
        if (floatingView == null || activity == null || !autoAttach) {
            return;
        }
        ViewGroup container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (container == null || floatingView.getParent() == container) {
            return;
        }
        if (floatingView.getParent() != null) {
            ((ViewGroup) floatingView.getParent()).removeView(floatingView);
        }
        if (layoutParams != null) {
            container.addView(floatingView, layoutParams);
        } else {
            container.addView(floatingView);
        }
    }

    public void detach(Activity activity) {
        if (floatingView == null || activity == null) {
            return;
        }
        ViewGroup container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (container != null && floatingView.getParent() == container) {
            container.removeView(floatingView);
        }
    }

    public void removeView() {
        if (floatingView != null && floatingView.getParent() != null) {
            ((ViewGroup) floatingView.getParent()).removeView(floatingView);
        }
        floatingView = null;
    }
}
