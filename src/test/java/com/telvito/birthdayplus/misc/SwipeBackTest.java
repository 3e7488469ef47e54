package com.telvito.birthdayplus.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import com.r0adkll.slidr.R;
import com.r0adkll.slidr.widget.SliderPanel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import swipe.SwipeConfig;
import swipeback.SlidrAttacher;

/** Swipe-back: attaching wraps the activity's content in the slide panel at the top of the decor. */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

    @Test
    public void attachWrapsContentInSlidePanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);

        assertNotNull(SlidrAttacher.attach(activity, new SwipeConfig()));

        View panel = decor.getChildAt(0);
        assertEquals(SliderPanel.class, panel.getClass());
        assertEquals(R.id.slidable_panel, panel.getId());
        assertSame(content, ((ViewGroup) panel).getChildAt(0));
        assertEquals(R.id.slidable_content, content.getId());
    }
}
