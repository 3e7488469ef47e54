/*
 * Holds shared constants; buildId is set to 1002 when the class loads, which requires
 * MyApplication's instance to exist.
 */
package com.telvito.birthdayplus.utils;

import com.telvito.birthdayplus.MyApplication;

public class ImageConfig {
    public static int noValue = -1;

    public static String buildId;

    static {
        new StringBuilder().append(MyApplication.getInstance().getFilesDir().getPath()).append("/").append("365Shengri")
                .append("/images/");
        buildId = "1002";
    }
}
