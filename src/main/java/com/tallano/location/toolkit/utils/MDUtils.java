package com.tallano.location.toolkit.utils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD工具类
 *
 */

public class MDUtils {

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset.
     * BigInteger drops leading zeros, so the result can be shorter than 32 characters.
     */
    public static String getMD5(String sourceStr) {
        String result = "";
        try {
            //Create MessageDigest object for MD5
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //Update input string in message digest
            digest.update(sourceStr.getBytes(Charset.defaultCharset()));
            //Converts message digest value in base 16 (hex)
            result = new BigInteger(1, digest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            //不会发生
        }
        // Returns the empty string only when the MD5 algorithm is unavailable.
        return result;
    }

}
