// Stand-in for MagicHeaderViewPager's SizeUtils: dp to pixels.
package com.culiu.mhvp.core;

import android.content.Context;

public class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
