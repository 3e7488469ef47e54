// Stand-in for LiveEventBus's (jeremyliao) Config: whether observers also get events while only started.
package com.jeremyliao.liveeventbus.core;

public class Config {
    boolean lifecycleObserverAlwaysActive = true;

    public Config lifecycleObserverAlwaysActive(boolean active) {
        lifecycleObserverAlwaysActive = active;
        return this;
    }
}
