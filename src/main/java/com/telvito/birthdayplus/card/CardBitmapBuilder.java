package com.telvito.birthdayplus.card;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telvito.birthdayplus.volley.ImageCacheManager;

import java.io.File;

/**
 * Gives the picture of a greeting card as a bitmap, taken from the image cache the pictures were
 * loaded into. Null when the picture is not in the cache.
 */
public class CardBitmapBuilder {

    private static final CardBitmapBuilder INSTANCE = new CardBitmapBuilder();

    public static CardBitmapBuilder getInstance() {
        return INSTANCE;
    }

    public Bitmap buildBitmap(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        File file = ImageCacheManager.getInstance().getFileFor(url);
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }
}
