// Stand-in for LiveEventBus (jeremyliao): named event channels backed by LiveData; post delivers on the main
// thread to the observers whose lifecycle is active.
package com.jeremyliao.liveeventbus;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.core.Config;
import com.jeremyliao.liveeventbus.core.Observable;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {
    private static final Config CONFIG = new Config();
    private static final Map<String, Channel<?>> CHANNELS = new HashMap<>();

    private LiveEventBus() {
    }

    public static Config config() {
        return CONFIG;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key, Class<T> type) {
        Channel<?> c = CHANNELS.get(key);
        if (c == null) {
            c = new Channel<T>();
            CHANNELS.put(key, c);
        }
        return (Observable<T>) c;
    }

    private static final class Channel<T> implements Observable<T> {
        private final MutableLiveData<T> data = new MutableLiveData<>();

        @Override
        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                data.setValue(value);
            } else {
                data.postValue(value);
            }
        }

        @Override
        public void observe(LifecycleOwner owner, Observer<T> observer) {
            data.observe(owner, observer);
        }
    }
}
