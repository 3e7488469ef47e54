/*
 * Factory building a non-null refresh footer for a context and layout.
 */
package app.refresh;

import android.content.Context;

import androidx.annotation.NonNull;

public interface RefreshFooterCreator {
    @NonNull
    RefreshFooter createFooter(Context context, RefreshLayout layout);
}
