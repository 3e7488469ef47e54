package com.telvito.birthdayplus.util;

import android.content.Context;

import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.utils.ThemeUtils;

/**
 * Theme lookups for the message screens: the chosen theme (as ThemeUtils gives it) and the image
 * options for avatars.
 */
public class ThemeHelper {

    public static int getThemeId(Context context) {
        return ThemeUtils.getThemeId(context);
    }

    /** Avatar loading options: no placeholder, so an avatar that fails to load stays empty. */
    public static ImageLoader.ImageLoaderOptions getAvatarOptions(Context context) {
        return new ImageLoader.ImageLoaderOptions();
    }
}
