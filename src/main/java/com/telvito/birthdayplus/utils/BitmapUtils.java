package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Icons tinted with a colour (as ThemeUtils makes them) and pictures read from files.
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

    /** The picture at path, or null when it cannot be read. */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
