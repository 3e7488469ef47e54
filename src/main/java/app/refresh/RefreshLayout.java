/*
 * Refresh layout whose setters return the layout for chaining, and which exposes its ViewGroup and
 * refreshing state.
 */
package app.refresh;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();

    boolean isRefreshing();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setHeaderInsetStart(int px);

    RefreshLayout setFooterInsetStart(int px);
}
