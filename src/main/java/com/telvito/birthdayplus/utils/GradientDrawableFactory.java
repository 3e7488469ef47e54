package com.telvito.birthdayplus.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Plain filled backgrounds for labels and overlays.
 */
public class GradientDrawableFactory {

    /**
     * A drawable filled with color, corners rounded by cornerRadius pixels, at the given opacity
     * (0 transparent to 255 opaque).
     */
    public static GradientDrawable createGradientDrawable(int color, int cornerRadius, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        drawable.setAlpha(alpha);
        return drawable;
    }
}
