// Stand-in for LiveEventBus's (jeremyliao) Observable: one event channel; observers follow a lifecycle.
package com.jeremyliao.liveeventbus.core;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public interface Observable<T> {
    void post(T value);

    void observe(LifecycleOwner owner, Observer<T> observer);
}
