package imagecallback;

import android.graphics.Bitmap;

/**
 * Gets the result of an image load: success and the bitmap, or false and null.
 */
public interface BitmapCallback {
    void onBitmapLoaded(boolean success, Bitmap bitmap);
}
