/*
 * Glide ModelLoader that turns MediaStore Uris into InputStreams of their image thumbnails.
 * Factory hands its Context to each loader it builds, and buildLoadData returns data only for
 * thumbnail-sized requests.
 */
package image.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.signature.ObjectKey;

/** A ModelLoader for loading MediaStore Uris into InputStreams. */
public class ContentUriLoader implements ModelLoader<Uri, InputStream> {

  /** The default factory for creating {@link ContentUriLoader}s. */
  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
    private final Context context;

    public Factory(Context context) {
      this.context = context;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new ContentUriLoader(context);
    }
    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  private final Context context;

  public ContentUriLoader(Context context) {
    // Keeps the application context, so the loader does not hold a shorter-lived Context such as
    // an Activity.
    this.context = context.getApplicationContext();
  }

  @Override
  public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    if (MediaStoreUtil.isThumbnailSize(width, height)) {
      // The Uri alone is the cache key, and ThumbFetcher reads the image thumbnail for it.
      return new LoadData<>(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
    } else {
      // Returning null declines the load for any size MediaStoreUtil does not treat as thumbnail
      // size.
      return null;
    }
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return MediaStoreUtil.isMediaStoreUri(uri);
  }
}
