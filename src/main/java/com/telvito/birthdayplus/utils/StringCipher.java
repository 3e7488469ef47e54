package com.telvito.birthdayplus.utils;

import app.device.Md5Util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes and encrypts short strings: hex MD5, salted MD5 for uploaded phone numbers and birth
 * dates, a SHA-1 digest for the web-page token, and AES (Base64 output) for wallet secrets.
 */
public class StringCipher {

    private static final String SALT = "YOUR_HASH_SALT";

    /** 16 bytes: an AES-128 key. */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    public static String md5(String text) {
        return text == null ? null : Md5Util.md5OfBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5WithSalt(String text) {
        return md5(text + SALT);
    }

    public static String digest(String text) {
        return hash("SHA-1", text);
    }

    public static String aesEncrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(String algorithm, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm)
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
