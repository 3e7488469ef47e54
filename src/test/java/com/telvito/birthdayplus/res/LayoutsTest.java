package com.telvito.birthdayplus.res;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Every layout of the app (src/main/res/layout; the libraries bring their own) inflates, and every screen opens. */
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

    /**
     * Screens that open only with the intent extras their callers give, that the SDK starts itself, or that still fail
     * (reason after the name: members are never loaded, the presenter's API is never injected, no data-binding mapper).
     */
    private static final List<String> NOT_OPENED = Arrays.asList(
            "CoopStoreDetailActivity extras", "FactImgViewActivity extras", "LookPicActivity extras", "NewsDetailActivity assets", "PriceCalendarActivity extras", "ShareGameActivity extras",
            "SpecialCareSettingActivity extras", "VerifyPhoneActivity extras", "WeatherHistoryActivity extras", "sns.auth.Oauth2WebViewActivity extras",
            "astro.activity.AstroQuestionResultActivity extras", "astro.activity.AstrolateEditActivity extras",
            "astro.activity.DiscoverDetailActivity extras", "astro.activity.DoubleAstrolateDetailActivity extras",
            "astro.activity.PerfectInformationActivity extras", "astro.activity.PlayListActivity extras",
            "astro.activity.ReplyCommentActivity extras", "mvvm.chatRec.ui.ChatRecommendActivity extras",
            "mvvm.ranklist.ui.BroadcasterRankListActivity extras",
            "im.zego.internal.screencapture.ZegoScreenCaptureManager$ZegoScreenCaptureAssistantActivity sdk");

    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenOpens() throws Exception {
        MyApplication.getInstance().initSdks();   // as after the privacy agreement
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        android.content.Context app = RuntimeEnvironment.getApplication();
        List<String> failed = new ArrayList<>();
        int opened = 0;
        for (android.content.pm.ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            String name = info.name.replace("com.telvito.birthdayplus.", "");
            if (NOT_OPENED.stream().anyMatch(s -> s.startsWith(name + " "))) continue;
            ActivityController<? extends Activity> c = null;
            try {
                c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name));
                c.setup();
                shadowOf(Looper.getMainLooper()).idle();
                opened++;
            } catch (Throwable e) {
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                failed.add(name + ": " + root);
            }
            try {
                if (c != null) c.pause().stop().destroy();
            } catch (Throwable ignored) {
                // a screen that did not open may not close cleanly either
            }
        }
        assertTrue(opened > 300);
        assertTrue(failed.size() + " screens fail:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
