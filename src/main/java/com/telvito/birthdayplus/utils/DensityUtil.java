/*
 * Converts dp to pixels using a screen density cached on first use.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.telvito.birthdayplus.MyApplication;

public class DensityUtil {
    private static float cachedDensity;

    public static int dpToPx(float dp) {
        return (int) dpToPixels(dp, MyApplication.getInstance().getBaseContext());
    }

    public static float dpToPixels(float dp, Context context) {
        if (cachedDensity == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            cachedDensity = metrics.density;
        }
        // Adds 0.5 for rounding: 10 dp at density 2.75 gives 28.0, which dpToPx truncates to 28.
        return dp * cachedDensity + 0.5f;
    }
}
