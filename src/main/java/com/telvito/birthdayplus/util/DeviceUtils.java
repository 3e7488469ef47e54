package com.telvito.birthdayplus.util;

import android.content.Intent;
import android.net.Uri;

public class DeviceUtils {

    /** The picture path a picker handed back: its "path" extra, else the file of its data uri. */
    public static String getPathFromResult(Intent data) {
        String path = data.getStringExtra("path");
        if (path == null && data.getData() != null) {
            Uri uri = data.getData();
            path = uri.getPath();
        }
        return path;
    }
}
