package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

/**
 * Opening camera 0 is used as the test for a usable camera. The device is released straight away
 * so other users can open it.
 */
public class CameraChecker {
    public static boolean hasCamera(Context context) {
        boolean opened = false;
        Camera camera = null;
        try {
            camera = Camera.open(0);
            camera.setDisplayOrientation(90);
            opened = true;
        } catch (Exception exception) {
            Log.getStackTraceString(exception);
        }
        // release runs whenever open succeeded. A camera that opened but then
        // threw on setup is released too.
        if (camera != null)
            camera.release();
        return opened;
    }
}
