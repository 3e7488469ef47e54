package com.telvito.birthdayplus.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An in-app event bus. Each key is a channel; whatever is posted on it goes to the observers the
 * channel has at that moment, on the main thread. Observers that watch with an owner stop at the
 * owner's destruction and only get events while the owner is started. A new observer does not get
 * the value posted before it started watching.
 *
 * The post and observe methods have several names; they all use the same channels.
 */
public class EventTracker {

    private static final Map<String, Channel> CHANNELS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A channel counts its events, so observers can skip the value that was there before them. */
    private static class Channel extends MutableLiveData<Object> {
        int version;
        final Map<Object, Observer<Object>> wrappers = new HashMap<>();

        @Override
        public void setValue(Object value) {
            version++;
            super.setValue(value);
        }
    }

    private static synchronized Channel channel(String key) {
        Channel channel = CHANNELS.get(key);
        if (channel == null) {
            channel = new Channel();
            CHANNELS.put(key, channel);
        }
        return channel;
    }

    // ---- posting ----

    private static void send(String key, Object value) {
        final Channel channel = channel(key);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel.setValue(value);
        } else {
            MAIN.post(() -> channel.setValue(value));
        }
    }

    public static <T> void post(Class<T> type, String key, T value) {
        send(key, value);
    }

    public static <T> void postValue(Class<T> type, String key, T value) {
        send(key, value);
    }

    public static <T> void sendEvent(Class<T> type, String key, T value) {
        send(key, value);
    }

    public static <T> void saveObject(Class<T> type, String key, T value) {
        send(key, value);
    }

    public static <T> void logEvent(Class<T> type, String key, T value) {
        send(key, value);
    }

    public static void postString(String key, String value) {
        send(key, value);
    }

    public static void postInt(String key, int value) {
        send(key, value);
    }

    public static void postEvent(String key, Object value) {
        send(key, value);
    }

    public static void trackEvent(String key, String value) {
        send(key, value);
    }

    public static void track(String key, String value) {
        send(key, value);
    }

    public static void onEvent(String key, String value) {
        send(key, value);
    }

    public static void logEvent(String key, String value) {
        send(key, value);
    }

    // ---- observing ----

    /** Wraps the observer so that it skips the value the channel held when it started watching. */
    @SuppressWarnings("unchecked")
    private static <T> Observer<Object> wrap(Channel channel, Object original, Observer<T> observer) {
        final int startVersion = channel.version;
        Observer<Object> wrapper = new Observer<Object>() {
            private boolean skipped;

            @Override
            public void onChanged(Object value) {
                if (!skipped && channel.version == startVersion) {
                    skipped = true;
                    return;
                }
                skipped = true;
                observer.onChanged((T) value);
            }
        };
        channel.wrappers.put(original, wrapper);
        return wrapper;
    }

    private static <T> Observer<T> action(Function1<T, Unit> action) {
        return action::invoke;
    }

    private static <T> void observeOwned(String key, LifecycleOwner owner, Object original, Observer<T> observer) {
        Channel channel = channel(key);
        channel.observe(owner, wrap(channel, original, observer));
    }

    private static <T> void observeAlways(String key, Object original, Observer<T> observer) {
        Channel channel = channel(key);
        channel.observeForever(wrap(channel, original, observer));
    }

    private static void remove(String key, Object original) {
        Channel channel = channel(key);
        Observer<Object> wrapper = channel.wrappers.remove(original);
        if (wrapper != null) {
            channel.removeObserver(wrapper);
        }
    }

    public static <T> void observe(Class<T> type, String key, LifecycleOwner owner, Observer<T> observer) {
        observeOwned(key, owner, observer, observer);
    }

    public static <T> void observeWithOwner(Class<T> type, String key, LifecycleOwner owner, Observer<T> observer) {
        observeOwned(key, owner, observer, observer);
    }

    public static <T> void observeWithOwnerAction(Class<T> type, String key, LifecycleOwner owner,
                                                  Function1<T, Unit> action) {
        observeOwned(key, owner, action, action(action));
    }

    public static <T> void subscribe(Class<T> type, String key, LifecycleOwner owner, Function1<T, Unit> action) {
        observeOwned(key, owner, action, action(action));
    }

    public static void observe(String key, LifecycleOwner owner, Function1<String, Unit> action) {
        observeOwned(key, owner, action, action(action));
    }

    public static void observeStringWithOwner(String key, LifecycleOwner owner, Function1<String, Unit> action) {
        observeOwned(key, owner, action, action(action));
    }

    /** Watches until removed, whatever the lifecycle. */
    public static <T> void observe(Class<T> type, String key, Observer<T> observer) {
        observeAlways(key, observer, observer);
    }

    public static <T> void observeForever2(Class<T> type, String key, Observer<T> observer) {
        observeAlways(key, observer, observer);
    }

    public static <T> void register(Class<T> type, String key, Observer<T> observer) {
        observeAlways(key, observer, observer);
    }

    public static <T> void observeForeverAction(Class<T> type, String key, Function1<T, Unit> action) {
        observeAlways(key, action, action(action));
    }

    public static void observeStringForever(String key, Observer<String> observer) {
        observeAlways(key, observer, observer);
    }

    public static <T> void removeObserver2(Class<T> type, String key, Observer<T> observer) {
        remove(key, observer);
    }

    public static <T> void unregister(Class<T> type, String key, Observer<T> observer) {
        remove(key, observer);
    }

    public static void removeStringObserver(String key, Observer<String> observer) {
        remove(key, observer);
    }
}
