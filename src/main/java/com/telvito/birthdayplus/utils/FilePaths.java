package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.MyApplication;

import java.io.File;

/**
 * Folders the app writes its own pictures to; each ends with a separator, so a file name can be
 * appended directly.
 */
public class FilePaths {

    public static final String imageDir = MyApplication.getInstance().getFilesDir().getPath()
            + File.separator + "image" + File.separator;
}
