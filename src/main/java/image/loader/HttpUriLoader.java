package image.loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.Options;

/**
 * Loads {@link InputStream}s from http/https {@link android.net.Uri Uris}.
 *
 * <p>This class delegates to a {@link GlideUrl} based loader that
 * actually handles loading from http/https URLs.
 */
public class HttpUriLoader implements ModelLoader<Uri, InputStream> {
  /**
   * Matching is exact and case-sensitive. A Uri without a scheme gives null, which the set does
   * not contain.
   */
  private static final Set<String> SCHEMES = Collections.unmodifiableSet(
      new HashSet<>(Arrays.asList("http", "https"))
  );
  private final ModelLoader<GlideUrl, InputStream> delegate;

  public HttpUriLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
    delegate = concreteLoader;
  }

  @Override
  public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    // Only the model is converted, through its string form. Width, height and options pass through
    // unchanged.
    return delegate.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return SCHEMES.contains(uri.getScheme());
  }

  /**
   * Factory for loading {@link InputStream}s from http/https {@link android.net.Uri Uri}s.
   */
  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // The delegate is resolved once, when this loader is built.
      return new HttpUriLoader(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
    }
  }
}
