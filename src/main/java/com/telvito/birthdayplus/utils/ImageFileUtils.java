package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

/**
 * BitmapFileUtils under the name the feedback, evaluation and share screens use.
 */
public class ImageFileUtils {

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        return BitmapFileUtils.decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return BitmapFileUtils.decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static String saveScaledImage(String srcPath, String destPath) {
        return BitmapFileUtils.saveScaledImage(srcPath, destPath);
    }

    public static String compressImage(String srcPath, String destPath) {
        return BitmapFileUtils.saveScaledImage(srcPath, destPath);
    }

    public static String compressImage(String srcPath, String dir, String fileName) {
        return BitmapFileUtils.compressImageToFile(srcPath, dir, fileName);
    }

    public static void writeBitmapToFile(Bitmap bitmap, String path) throws IOException {
        BitmapFileUtils.writeBitmapToFile(bitmap, path);
    }

    public static String saveBitmapToHeadIconDir(Context context, Bitmap bitmap) {
        return BitmapFileUtils.saveBitmapToHeadIconDir(context, bitmap);
    }
}
