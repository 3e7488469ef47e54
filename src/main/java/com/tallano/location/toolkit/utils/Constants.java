package com.tallano.location.toolkit.utils;

import android.content.Context;

import com.tallano.location.toolkit.BuildConfig;

/**
 * The default service endpoint and the traits EmulatorDetector looks for (the values the
 * Android emulator is known to report).
 */
public class Constants {
    public static final String[] KNOWN_DEVICE_IDS = {
            "000000000000000",
            "e21833235b6eef10",
            "012345678912345"
    };

    public static final String[] KNOWN_NUMBERS = {
            "15555215554", "15555215556", "15555215558", "15555215560", "15555215562",
            "15555215564", "15555215566", "15555215568", "15555215570", "15555215572",
            "15555215574", "15555215576", "15555215578", "15555215580", "15555215582",
            "15555215584"
    };

    public static final String[] KNOWN_IMSI_IDS = {
            "310260000000000"
    };

    public static final String[] KNOWN_PIPES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe"
    };

    public static final String[] KNOWN_FILES = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };

    public static final String[] KNOWN_QEMU_DRIVERS = {
            "goldfish"
    };

    /**
     * Lower case: EmulatorDetector lower-cases the cpuinfo lines before matching.
     */
    public static final String[] KNOWN_CPU = {
            "goldfish",
            "ranchu"
    };

    /**
     * The scenario endpoint used when the option names no trace URL.
     */
    public static String getBaseUrl(Context context) {
        return BuildConfig.SDK_LOCATION_TRACK_URL;
    }
}
