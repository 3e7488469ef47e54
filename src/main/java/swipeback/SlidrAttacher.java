/*
 * Puts an activity's content inside a swipe-to-dismiss SliderPanel and returns the panel's
 * SlidrInterface. createPanel moves the decor view's first child into a new panel and puts the
 * panel back at index 0. attach then wires a SwipeBackListener built from the same config. A
 * second call would wrap the existing panel again.
 */
package swipeback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.r0adkll.slidr.R;
import com.r0adkll.slidr.widget.SliderPanel;

import com.r0adkll.slidr.model.SlidrInterface;

import swipe.SwipeConfig;

/**
 * 目的: 提供 {@link SlidrInterface}
 */
public final class SlidrAttacher {
    @NonNull
    public static SlidrInterface attach(@NonNull Activity activity, @NonNull SwipeConfig config) {
        SliderPanel panel = createPanel(activity, config);

        panel.setOnPanelSlideListener(new SwipeBackListener(activity, config));

        return panel.getDefaultInterface();
    }

    @NonNull
    private static SliderPanel createPanel(@NonNull Activity activity, @NonNull SwipeConfig config) {
        // Assumes the decor view is a ViewGroup with at least one child.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild     = decorView.getChildAt(0);

        // Remove the decor child
        decorView.removeViewAt(0);

        // Create the SliderPanel and add the content view
        SliderPanel panel = new SliderPanel(activity, decorChild, config);
        panel.setId(R.id.slidable_panel);
        decorChild.setId(R.id.slidable_content);
        panel.addView(decorChild);

        // Add the panel to the decor
        decorView.addView(panel, 0);

        return panel;
    }
}
