// Stand-in for the NetEase NIM UIKit's MoonUtil: turns text with emoji tags into a spannable. The
// stand-in has no emoji images, so tags stay as their text.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.SpannableString;

public class MoonUtil {
    public static SpannableString makeSpannableStringTags(Context context, String value, float scale, int align) {
        return new SpannableString(value == null ? "" : value);
    }
}
