package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.telvito.birthdayplus.R;

/**
 * The app's theme and the images drawn in a theme color. The app has one activity theme; the
 * theme names below all return it.
 */
public class ThemeUtils {

    /** The style resource activities pass to setTheme. */
    public static int getThemeStyleRes(Context context) {
        return R.style.AppTheme;
    }

    public static int getThemeId(Context context) {
        return getThemeStyleRes(context);
    }

    public static int getTheme(Context context) {
        return getThemeStyleRes(context);
    }

    public static int getThemeRes(Context context) {
        return getThemeStyleRes(context);
    }

    public static int getThemeResId(Context context) {
        return getThemeStyleRes(context);
    }

    /** A plain drawable in the theme's primary color, e.g. for a button background. */
    public static Drawable getThemeDrawable(Context context) {
        return new ColorDrawable(getThemeColor(context));
    }

    /** The theme's primary color. */
    private static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : 0xFFFF6F6F;
    }

    /** The drawable resource as a bitmap in the theme's primary color. */
    public static Bitmap loadThemedBitmap(Context context, int resId) {
        return getTintedBitmap(context, resId, getThemeColor(context));
    }

    public static Drawable getThemedDrawable(Context context, int resId) {
        return getTintedDrawable(context, resId, getThemeColor(context));
    }

    /** The drawable resource of the default avatar, or 0 when the app has none. */
    public static int getDefaultAvatarRes(Context context) {
        return context.getResources().getIdentifier("default_avator", "drawable", context.getPackageName());
    }

    public static int getDefaultAvatar(Context context) {
        return getDefaultAvatarRes(context);
    }

    /** The drawable resource as a bitmap in which every visible pixel has the given color. */
    public static Bitmap getTintedBitmap(Context context, int resId, int color) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        if (source == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    public static Bitmap createTintedBitmapFromRes(Context context, int resId, int color) {
        return getTintedBitmap(context, resId, color);
    }

    public static Bitmap tintBitmap(Context context, int resId, int color) {
        return getTintedBitmap(context, resId, color);
    }

    /** The drawable resource tinted with the color; the resource's shared state is not changed. */
    public static Drawable getTintedDrawable(Context context, int resId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
