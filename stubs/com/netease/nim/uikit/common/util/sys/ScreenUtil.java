// Stand-in for the NetEase NIM UIKit's ScreenUtil: screen size and dp conversion from the display metrics.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    static {
        apply(Resources.getSystem().getDisplayMetrics());
    }

    public static void init(Context context) {
        if (context != null) {
            apply(context.getResources().getDisplayMetrics());
        }
    }

    private static void apply(DisplayMetrics metrics) {
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        density = metrics.density;
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : dip2px(24);
    }
}
