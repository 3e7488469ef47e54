/*
 * Glide ModelLoader that turns MediaStore video Uris into InputStreams of their thumbnails.
 * Factory hands its Context to each loader it builds, and buildLoadData serves only
 * thumbnail-sized requests whose options set the video target frame to -1.
 */
package image.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.signature.ObjectKey;

public class ThumbnailUriLoader implements ModelLoader<Uri, InputStream> {

  /** The default factory for creating {@link ThumbnailUriLoader}s. */
  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
    private final Context context;

    public Factory(Context context) {
      this.context = context;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new ThumbnailUriLoader(context);
    }
    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  private final Context context;

  public ThumbnailUriLoader(Context context) {
    // Keeps the application context, so the loader does not hold a shorter-lived Context such as
    // an Activity.
    this.context = context.getApplicationContext();
  }

  /**
   * Returns true if the given options have the target frame set to -1.
   */
  private boolean hasUnsetFrame(Options options) {
    Long frame = options.get(VideoDecoder.TARGET_FRAME);
    // A missing TARGET_FRAME option gives false, as does any frame other than -1.
    return frame != null && frame == -1;
  }

  @Nullable
  @Override
  public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    // Example: a thumbnail-sized request with TARGET_FRAME -1 gets a video ThumbFetcher keyed by
    // the Uri. The same size with TARGET_FRAME 0 or no frame option gets null, which declines the
    // load.
    return MediaStoreUtil.isThumbnailSize(width, height) && hasUnsetFrame(options)
        ? new LoadData<>(new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(context, uri)) : null;
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return MediaStoreUtil.isMediaStoreVideoUri(uri);
  }
}
