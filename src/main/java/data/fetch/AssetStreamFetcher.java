/*
 * Glide data fetcher that reads an app asset as an InputStream; AssetPathFetcher drives it,
 * calling loadResource to open the path and close when done.
 */
package data.fetch;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamFetcher extends AssetPathFetcher<InputStream> {

  public AssetStreamFetcher(AssetManager assetManager, String assetPath) {
    super(assetManager, assetPath);
  }

  @NonNull
  @Override
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  protected void close(InputStream data) throws IOException {
    // Closes the stream that loadResource opened.
    data.close();
  }

  @Override
  protected InputStream loadResource(AssetManager am, String path) throws IOException {
    return am.open(path);
  }
}
