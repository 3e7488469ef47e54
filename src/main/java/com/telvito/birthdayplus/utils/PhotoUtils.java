package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telvito.birthdayplus.api.BirthdayPlusException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import callback.ApiCallback;

/** Smaller copies of local pictures, for showing and sharing. */
public class PhotoUtils {

    /**
     * Decodes the picture at 1/sampleSize of its size and writes it as a JPEG into the cache
     * folder; the callback gets the copy's path, or an empty path when the picture could not be
     * read or written.
     */
    public static void compressImage(Context context, int sampleSize, String path, ApiCallback<String> callback) {
        callback.onPreExecute();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            callback.onComplete(0, "");
            return;
        }
        File out = new File(context.getCacheDir(), "compressed_" + path.hashCode() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            callback.onException(new BirthdayPlusException(e.getMessage()));
            return;
        }
        callback.onComplete(0, out.getAbsolutePath());
    }
}
