package com.telvito.birthdayplus;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;

/**
 * Gives an activity swipe-to-close: the window is made transparent when the activity is created,
 * so the screen below shows while the content is dragged, and once the content exists it is
 * wrapped in the slide panel (Slidr).
 */
public class SwipeBackHelper {

    private final Activity activity;
    private SlidrInterface slidrInterface;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void onPostCreate() {
        slidrInterface = Slidr.attach(activity, new SlidrConfig.Builder().build());
    }

    /** Looks the view up in the whole window, slide panel included. */
    public View findViewById(int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }
}
