/*
 * Stand-in for the device-auth SDK's DeviceAuth (a native module that is not in the tree): its
 * transport encoding is left out, so the magic string is the plain text and decoding hands the
 * bytes back as text. The local stand-in server sends plain JSON.
 */
package com.telvito.birthday.sdk.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;

public class DeviceAuth {

    public static byte[] getMagicString(Context context, String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String unMagicString(Context context, byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
