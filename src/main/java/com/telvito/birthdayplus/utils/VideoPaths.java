package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.MyApplication;

import java.io.File;

/**
 * Where the video recorder keeps its segments (cacheDir) and writes the finished video
 * (filePath), under the app's own files folder.
 */
public class VideoPaths {

    public static final String cacheDir = MyApplication.getInstance().getFilesDir().getPath()
            + File.separator + "video" + File.separator;

    public static final String filePath = cacheDir + "record.mp4";
}
