package com.telvito.birthdayplus.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.im.ImTestSupport;
import java.lang.reflect.Field;

/** What the account and shop tests share: a view field of a screen, server state, waiting for answers. */
public final class Ui {
    private Ui() {
    }

    /** The screen's own field (a bound view) by name. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object screen, String name) {
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(screen);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + screen.getClass());
    }

    /** Puts state on the server stand-in, as the server would hold it. */
    public static void serverHas(String path, String form) throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + path, form);
    }

    /** Runs the main looper until the server stand-in has seen that request and its answer was delivered. */
    public static void awaitRequest(String request) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (BackendStub.requests().contains(request)) {
                for (int j = 0; j < 8; j++) {
                    Thread.sleep(25);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the app never sent " + request + "; it sent " + BackendStub.requests());
    }

    public static void idle(Activity a) throws InterruptedException {
        for (int j = 0; j < 8; j++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
