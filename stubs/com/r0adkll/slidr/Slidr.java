// Stand-in for Slidr (r0adkll): wraps the activity's content in a SliderPanel and hands back its lock interface.
package com.r0adkll.slidr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.widget.SliderPanel;

public final class Slidr {
    private Slidr() {
    }

    public static SlidrInterface attach(Activity activity, SlidrConfig config) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decorView.getChildAt(0);
        SliderPanel panel = new SliderPanel(activity, decorChild, config);
        if (decorChild != null) {
            decorView.removeViewAt(0);
            panel.addView(decorChild);
        }
        decorView.addView(panel, 0);
        return panel.getDefaultInterface();
    }
}
