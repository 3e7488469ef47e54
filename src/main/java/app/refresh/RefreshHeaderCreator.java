/*
 * Factory building a non-null refresh header for a context and layout.
 */
package app.refresh;

import android.content.Context;

import androidx.annotation.NonNull;

public interface RefreshHeaderCreator {
    @NonNull
    RefreshHeader createHeader(Context context, RefreshLayout layout);
}
