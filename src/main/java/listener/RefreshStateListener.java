package listener;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.refresh.RefreshLayout;

/**
 * Told when a refresh layout moves from one refresh state to another (headers and footers are
 * such listeners, see RefreshComponent).
 */
public interface RefreshStateListener {
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
