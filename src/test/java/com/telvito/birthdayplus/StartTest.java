package com.telvito.birthdayplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A first start: the privacy dialog, then the app's own flow to the home frame, whose bottom tabs switch screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void firstStartReachesTheHomeFrameAndTheTabsSwitch() throws Exception {
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy dialog shows on a first start", privacy);
        privacy.findViewById(R.id.tv_agree).performClick();
        idle();
        for (int step = 0; step < 8 && !(a instanceof MainFrameActivity); step++) {
            if (a instanceof GuideForNew) {
                a.findViewById(R.id.img_blank1).performClick(); // "先去看看": look around before signing in
                idle();
            }
            Intent next = shadowOf(a).getNextStartedActivity();
            assertNotNull("the start stops at " + a.getClass().getName(), next);
            a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
            idle();
        }
        assertTrue(a instanceof MainFrameActivity);

        Set<String> shown = new LinkedHashSet<>();
        for (int tab : new int[] {R.id.bottom_birth_layout, R.id.bottom_gift_layout, R.id.bottom_center_layout}) {
            a.findViewById(tab).performClick();
            idle();
            shown.add(visibleFragment((FragmentActivity) a));
        }
        assertEquals("each tab shows its own screen: " + shown, 3, shown.size());
    }

    private static String visibleFragment(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f.getClass().getName();
        }
        return "none";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
