package com.telvito.birthdayplus.utils;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

/**
 * The choices the video recorder (TakeVideoActivity) picks its settings from, by index: encoding
 * bitrates (bit/s), encoding sizes, preview sizes, preview ratios and record speeds (1 is normal).
 */
public class CameraOptions {

    public static final int[] bitrates = {
            500 * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000, 2000 * 1000, 2500 * 1000,
            4000 * 1000, 8000 * 1000
    };

    public static final PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL[] encodingSizeLevels =
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.values();

    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] previewSizeLevels =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.values();

    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] ratios =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.values();

    public static final double[] speeds = {0.25, 0.5, 0.75, 1.0, 1.5, 2.0, 4.0};
}
