package com.tallano.location;

import java.util.List;

/**
 * 事件监听。
 */

public interface WzEventListener {
    /**
     * 事件监听。
     */
    void onEventReceived(List<WzEvent> events);
}
