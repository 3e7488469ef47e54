/*
 * Hashes strings or bytes with MD5 and returns lowercase hex, or "" when hashing fails.
 */
package app.device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5OfString(String targetStr) {
        // getBytes uses the platform default charset, so non-ASCII text hashes differently across
        // charsets.
        return md5OfBytes(targetStr.getBytes());
    }


    public static String md5OfBytes(byte[] bytes) {
        String md5Str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                int temp = 0xFF & digest[i];
                // Pads values below 16 so each byte gives two digits, 32 in all.
                if (temp < 16) sb.append("0");
                sb.append(Integer.toHexString(temp));
            }
            md5Str = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }
}
