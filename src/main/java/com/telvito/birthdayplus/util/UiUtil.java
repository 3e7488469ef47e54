package com.telvito.birthdayplus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helper for menu icons.
 */
public class UiUtil {

    /** The drawable resource scaled to a square of size pixels; null when it cannot be decoded. */
    public static Bitmap loadBitmap(Context context, int resId, int size) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        if (source == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(source, size, size, true);
    }
}
