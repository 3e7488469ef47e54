/*
 * Glide data fetcher base for content URIs: loadData asks the subclass's open for the data, keeps
 * it in cached and reports it to the callback, and cleanup later passes that same object to the
 * subclass's close.
 */
package data.fetch;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalUriFetcher<T> implements DataFetcher<T> {
    private static final String TAG = "LocalUriFetcher";

    private final Uri uri;
    private final ContentResolver resolver;
    /**
     * Last successfully opened data, kept so cleanup can close it.
     */
    private T cached;

    public LocalUriFetcher(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    protected abstract T open(Uri uri, ContentResolver resolver) throws FileNotFoundException;

    @Override
    public void cleanup() {
        // cached is set only by a successful loadData, so cleanup closes nothing before a load or
        // after a failed open. Close errors are swallowed.
        if (cached != null) {
            try {
                close(cached);
            } catch (IOException e) {
                // ignored
            }
        }
    }

    protected abstract void close(T object) throws IOException;

    /**
     * Does nothing; open runs to completion inside loadData.
     */
    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public final void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
        T result;
        // Only FileNotFoundException is caught; on it the callback gets onLoadFailed and cached is
        // left as it was.
        try {
            result = open(uri, resolver);
            cached = result;
        } catch (FileNotFoundException ex) {
            Log.isLoggable(TAG, Log.DEBUG);
            callback.onLoadFailed(ex);
            return;
        }
        // Reached only after open has returned, and sits outside the try.
        callback.onDataReady(result);
    }
}
