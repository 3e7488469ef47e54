package com.telvito.birthdayplus.res;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.telvito.birthdayplus.R;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout of the app (src/main/res/layout; the libraries bring their own) inflates. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (Field f : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout/" + f.getName() + ".xml").exists()) continue;
            count++;
            try {
                inflater.inflate(f.getInt(null), new FrameLayout(context), true);
            } catch (Throwable e) {
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                failed.add(f.getName() + ": " + root);
            }
        }
        assertTrue(count > 900);
        assertTrue(failed.size() + " layouts fail:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
