package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.os.Build;

import java.util.Random;

/**
 * Small helpers used by the live and video screens.
 */
public class Utils {
    private static final Random RANDOM = new Random();

    /**
     * True before Android 6, where permissions are granted at install time and there is no
     * runtime request.
     */
    public static boolean isLegacyPermissionMode() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A random int from min to max, both included.
     */
    public static int randomInRange(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
