package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Icons tinted with a colour (as ThemeUtils makes them), pictures read from files and pictures
 * scaled to the screen.
 */
public class BitmapUtils {

    public static Bitmap tintBitmap(Context context, int resId, int color) {
        return ThemeUtils.getTintedBitmap(context, resId, color);
    }

    public static Bitmap tint(Context context, int resId, int color) {
        return ThemeUtils.getTintedBitmap(context, resId, color);
    }

    public static Bitmap getTintedBitmap(Context context, int resId, int color) {
        return ThemeUtils.getTintedBitmap(context, resId, color);
    }

    /**
     * The picture scaled to the screen's width, keeping its proportions (a screen-wide banner);
     * null stays null.
     */
    public static Bitmap resize(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The picture at path, or null when it cannot be read. */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
