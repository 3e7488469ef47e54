package image.loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Options;

import image.mediastore.FetcherFactory;
import image.mediastore.UriUtils;
import image.key.UriKey;

/** A ModelLoader for loading MediaStore Uris into InputStreams. */
public class ContentUriLoader implements ModelLoader<Uri, InputStream> {

  /** The default factory for creating {@link ContentUriLoader}s. */
  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
    private final Context context;

    public Factory(Context context) {
      this.context = context;
    }

    /**
     * The context is passed as given; the loader's constructor converts it.
     */
    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new ContentUriLoader(context);
    }
  }

  private final Context context;

  public ContentUriLoader(Context context) {
    // Keeps the application context, so the loader does not hold an activity alive.
    this.context = context.getApplicationContext();
  }

  @Override
  public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    // A null return means this loader produces no data for the requested size.
    if (UriUtils.isValidSize(width, height)) {
      return new LoadData<>(new UriKey(uri), FetcherFactory.createFetcher(context, uri));
    } else {
      return null;
    }
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return UriUtils.isMediaStoreUri(uri);
  }
}
