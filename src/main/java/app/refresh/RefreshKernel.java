/*
 * Control surface for refresh components: setState and both height setters return the kernel so
 * calls chain, getRefreshLayout gives a non-null layout, and finishRefresh completes the refresh.
 */
package app.refresh;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {
    /**
     * 设置状态
     *
     * @see RefreshState
     */
    RefreshKernel setState(@NonNull RefreshState state);

    @NonNull
    RefreshLayout getRefreshLayout();

    /**
     * 设置头部高度
     */
    RefreshKernel setHeaderHeight(int height);

    /**
     * 设置尾部高度
     */
    RefreshKernel setFooterHeight(int height);

    /**
     * 完成刷新
     */
    void finishRefresh();
}
