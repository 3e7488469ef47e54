// Stand-in for the NetEase NIM UIKit's ImageUtil: tells a gif by its extension.
package com.netease.nim.uikit.common.util.media;

import android.text.TextUtils;

import java.util.Locale;

public class ImageUtil {
    /** True for "gif" and for names or urls ending in gif. */
    public static boolean isGif(String extension) {
        return !TextUtils.isEmpty(extension) && extension.toLowerCase(Locale.ROOT).endsWith("gif");
    }
}
