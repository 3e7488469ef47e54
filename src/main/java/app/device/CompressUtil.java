/*
 * Gzips a string's UTF-8 bytes in memory and formats the current local time as a timestamp string.
 */
package app.device;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

@SuppressLint("SimpleDateFormat")
public class CompressUtil {
    /**
     * 对给定的字符串进行GZIP压缩
     */
    public static byte[] gzipCompress(String primStr) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(primStr.getBytes("UTF-8"));
        } finally {
            try {
                if (gzip != null) {
                    // Closing writes the gzip trailer, so the bytes are read only after it; a
                    // failed close is ignored.
                    gzip.close();
                }
            } catch (IOException ex) {
            }
        }
        return out.toByteArray();
    }

    public static String currentTimestamp() {
        Date date = new Date();
        // A new formatter is made on each call, so none is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}
