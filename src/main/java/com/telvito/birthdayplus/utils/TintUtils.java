/*
 * Builds single-colour versions of bitmap drawables and supplies theme values. Tinting takes the
 * alpha channel of the source bitmap and paints it in the given colour, so the output keeps the
 * shape and transparency of the source but only one hue. Most helpers accept a null context and
 * fall back to the application context. Theme lookups always resolve against one fixed style. Both
 * tint-colour getters read colorPrimary.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;

public class TintUtils {
    public static Bitmap createTintedBitmapFromRes(Context context, int resId, int color) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        Bitmap bitmap_src;
        try {
            // The cast throws when the resource is not a BitmapDrawable (a vector or shape, for
            // example). The catch then returns null.
            BitmapDrawable bmpDra = (BitmapDrawable) context.getResources().getDrawable(resId);
            bitmap_src = bmpDra.getBitmap();
            Bitmap bitmap_temp = Bitmap.createBitmap(bmpDra.getIntrinsicWidth(), bmpDra.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap_temp);
            Paint mPaint = new Paint();
            mPaint.setColor(color);
            // extractAlpha yields an alpha-only bitmap. Drawing it with the paint fills each pixel
            // with the paint colour weighted by that pixel's alpha.
            Bitmap alpha = bitmap_src.extractAlpha();
            canvas.drawBitmap(alpha, 0, 0, mPaint);
            return bitmap_temp;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same tinting as createTintedBitmapFromRes for an already loaded drawable. A null or
     * non-bitmap drawable returns null, and context is never read.
     */
    public static Bitmap createTintedBitmap(Context context, Drawable bg, int color) {
        Bitmap bitmap_src;
        try {
            BitmapDrawable bmpDra = (BitmapDrawable) bg;
            bitmap_src = bmpDra.getBitmap();
            Bitmap bitmap_temp = Bitmap.createBitmap(bmpDra.getIntrinsicWidth(), bmpDra.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap_temp);
            Paint mPaint = new Paint();
            mPaint.setColor(color);
            Bitmap alpha = bitmap_src.extractAlpha();
            canvas.drawBitmap(alpha, 0, 0, mPaint);
            return bitmap_temp;
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getThemeDrawable(Context context) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        // Reads the theme_bg attribute from the fixed style; the TypedArray is recycled once the
        // drawable has been taken out.
        final TypedArray styledAttributes = context.obtainStyledAttributes(
                null, new int[]{R.attr.theme_bg}, getThemeStyleRes(context),
                0);
        Drawable bg = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        return bg;
    }

    public static Bitmap getTintedBitmap(Context context, int resId, int color) {
        return createTintedBitmapFromRes(context, resId, color);
    }

    public static int getThemeId(Context context) {
        return getThemeStyleRes(context);
    }

    @SuppressWarnings("UnusedParameters")
    public static int getThemeStyleRes(Context context) {
        return R.style.APPTheme_RED;
    }

    public static Drawable createTintedDrawable(Context context, int resId, int color) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        // Wraps the tinted bitmap using the context's resources. The bitmap is null whenever
        // tinting failed.
        return new BitmapDrawable(context.getResources(), createTintedBitmapFromRes(context, resId, color));
    }

    public static Bitmap createTintedBitmapWithDefaultColor(Context context, int resId) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        // Uses colorPrimary, the same colour getDefaultTintColor returns.
        int color = getTintColor(context);
        return createTintedBitmapFromRes(context, resId, color);
    }

    public static int getTintColor(Context context) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        return context.getResources().getColor(R.color.colorPrimary);
    }

    public static Drawable createTintedDrawableWithDefaultColor(Context context, int resId) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        // Goes through createTintedDrawable, so a resource that cannot be tinted yields a drawable
        // built from a null bitmap.
        int color = getDefaultTintColor(context);
        return createTintedDrawable(context, resId, color);
    }

    public static int getDefaultTintColor(Context context) {
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        return context.getResources().getColor(R.color.colorPrimary);
    }


}
