/*
 * Keeps the Glide BitmapPool given at construction.
 */
package bitmap;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.GlideContext;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class BitmapPoolHolder {
  private final BitmapPool bitmapPool;

  public BitmapPoolHolder(
      GlideContext requestContext,
      BitmapPool bitmapPool,
      DecodeFormat decodeFormat
  ) {
    new Handler(Looper.getMainLooper());
    this.bitmapPool = bitmapPool;
  }
}
