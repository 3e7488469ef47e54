package com.telvito.birthdayplus.res;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import org.robolectric.RuntimeEnvironment;
import com.telvito.birthdayplus.R;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app inflates, and every screen of the manifest opens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        for (Field f : R.layout.class.getFields()) {
            try {
                inflater.inflate(f.getInt(null), new FrameLayout(context), true);
            } catch (Throwable e) {
                failed.add(f.getName() + ": " + e);
            }
        }
        assertTrue(failed.size() + " layouts fail:\n" + String.join("\n", failed), failed.isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenOpens() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.telvito.birthdayplus.MyApplication.getInstance().initSdks();   // as after the privacy agreement
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            org.robolectric.android.controller.ActivityController<? extends Activity> c = null;
            try {
                c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name));
                c.setup();
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                try (java.io.PrintStream ps = new java.io.PrintStream("target/st-" + info.name + ".txt")) { e.printStackTrace(ps); } catch (Exception x) { }
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                StackTraceElement at = root.getStackTrace().length > 0 ? root.getStackTrace()[0] : null;
                for (StackTraceElement s : root.getStackTrace()) if (s.getClassName().startsWith("com.telvito")) { at = s; break; }
                failed.add(info.name + ": " + root + " at " + at);
            }
            try { if (c != null) c.pause().stop().destroy(); } catch (Throwable e) { }
        }
        assertTrue(failed.size() + " of " + activities.length + " screens fail:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
