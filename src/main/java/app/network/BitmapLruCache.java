/*
 * Serves as Volley's ImageLoader cache, backed by an androidx LruCache whose capacity is counted
 * in kilobytes of bitmap pixel data; each lookup logs a hit or miss.
 */
package app.network;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    private final String tag = BitmapLruCache.class.getSimpleName();
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // A bitmap 100 rows high with 400 row bytes costs 400*100/1024 = 39 units, rounded down.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // The first bitmap stored under a key is kept; a later put for that key is ignored.
        if (getBitmap(key) == null) {
            put(key, bitmap);
        }
    }

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = get(key);
        if (bitmap == null) {
            Log.v(tag, key + "    ( ▼-▼ )");
        } else {
            Log.v(tag, key + "    (●'◡'●)");
        }
        return bitmap;
    }
}
