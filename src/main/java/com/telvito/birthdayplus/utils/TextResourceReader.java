/*
 * Reads text resources into a String: readAssetText decodes an asset file as UTF-8 and joins its
 * lines without separators, and readRawText decodes a raw resource with the platform's default
 * charset. Both methods catch their I/O errors, returning an empty string or what was read before
 * the failure.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextResourceReader {
    public static String readAssetText(Context context, String filePath) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // try-with-resources closes the reader even when reading fails; a missing asset throws
        // from open and yields an empty string.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(filePath), "UTF-8"))) {
            String nextLine;
            // 逐行读取文本，不保留换行符
            while ((nextLine = reader.readLine()) != null) {
                builder.append(nextLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 返回文件文本
        return builder.toString();
    }

    public static String readRawText(Context context, int resourceId) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        String result = "";
        try {
            // The buffer size comes from available(), and a single read call fills it.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            // The String constructor without a charset decodes with the platform's default
            // charset.
            result = new String(buffer);
        } catch (IOException e) {
            // 读取失败时返回空字符串
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                // 关闭失败时返回空字符串
                return "";
            }
        }
        return result;
    }
}
