package com.telvito.birthdayplus.res;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.google.gson.Gson;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.astro.entity.InformationListEntity;
import com.telvito.birthdayplus.entity.CakeDetail;
import com.telvito.birthdayplus.entity.CareUser;
import com.telvito.birthdayplus.entity.Paper;
import com.telvito.birthdayplus.entity.ZTEntity;
import com.telvito.birthdayplus.sns.auth.OAuthV2;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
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

    /** The screen the SDK starts itself, and screens that can't open here (reason after the name). */
    private static final List<String> NOT_OPENED = Arrays.asList(
            "NewsDetailActivity refuses without the news reader's own assets (their MD5 sums are fixed in NewsDetailsLoader)",
            "im.zego.internal.screencapture.ZegoScreenCaptureManager$ZegoScreenCaptureAssistantActivity sdk");

    /** Screens that open only with intent extras: the extras their callers give (or, with no caller, the ones they read). */
    private static final Map<String, Consumer<Intent>> EXTRAS = new HashMap<>();

    static {
        String img = "http://127.0.0.1/a.png";
        CareUser care = new CareUser();
        care.setLocalId(1);
        EXTRAS.put("CoopStoreDetailActivity", i -> i.putExtra("entity", new ZTEntity()).putExtra("orderId", "1"));
        EXTRAS.put("FactImgViewActivity", i -> i.putExtra("position", 0).putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList(img))));
        Paper paper = new Gson().fromJson("{\"x\":\"100\",\"y\":\"100\",\"width\":50,\"height\":50,\"imageUrl\":\"" + img + "\"}", Paper.class);
        EXTRAS.put("LookPicActivity", i -> i.putExtra("entity", paper).putExtra("wall_id", "1")); // a wall item, as WallLoadCallback parses it
        CakeDetail cake = new Gson().fromJson("{\"sku\":{\"specGroups\":[],\"priceUnits\":{}},\"goods\":{\"name\":\"蛋糕\",\"images\":[\"" + img + "\"]}}", CakeDetail.class);
        EXTRAS.put("PriceCalendarActivity", i -> i.putExtra("r", "test").putExtra("cakeResp", cake)
                .putExtra("consol", new HashMap<String, Integer>()).putExtra("goodsId", 1).putExtra("cityId", 1).putExtra("unitId", "1"));
        EXTRAS.put("ShareGameActivity", i -> i.putExtra("img", img));
        EXTRAS.put("SpecialCareSettingActivity", i -> i.putExtra("CareUserInfo", care));
        EXTRAS.put("WeatherHistoryActivity", i -> i.putExtra("CareUserInfo", care));
        EXTRAS.put("VerifyPhoneActivity", i -> i.putExtra("phone", "13800000000").putExtra("ticket", "t").putExtra("type", 0));
        EXTRAS.put("sns.auth.Oauth2WebViewActivity", i -> i.putExtra("oauth", new OAuthV2("http://127.0.0.1/auth", "id", "http://127.0.0.1/back")));
        EXTRAS.put("astro.activity.AstroQuestionResultActivity", i -> i.putExtra("result", "问题"));
        EXTRAS.put("astro.activity.AstrolateEditActivity", i -> i.putExtra("r", "test").putExtra("id", "").putExtra("type", "add"));
        EXTRAS.put("astro.activity.DiscoverDetailActivity", i -> i.putExtra("r", "test").putExtra("post_id", "1"));
        EXTRAS.put("astro.activity.DoubleAstrolateDetailActivity", i -> i.putExtra("r", "test")
                .putExtra("informationList", new ArrayList<>(Arrays.asList(new InformationListEntity(), new InformationListEntity()))));
        EXTRAS.put("astro.activity.PerfectInformationActivity", i -> i.putExtra("r", "test").putExtra("fromStart", false));
        EXTRAS.put("astro.activity.PlayListActivity", i -> i.putExtra("r", "test").putExtra("post_id", "1").putExtra("planet_id", "1"));
        EXTRAS.put("astro.activity.ReplyCommentActivity", i -> i.putExtra("post_id", "1").putExtra("type", "image").putExtra("mode", "reply"));
        EXTRAS.put("mvvm.chatRec.ui.ChatRecommendActivity", i -> i.putExtra("r", "test"));
        EXTRAS.put("mvvm.ranklist.ui.BroadcasterRankListActivity", i -> i.putExtra("r", "test"));
    }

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
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
                Intent intent = new Intent(app, cls);
                if (EXTRAS.containsKey(name)) EXTRAS.get(name).accept(intent);
                c = Robolectric.buildActivity(cls, intent);
                c.setup();
                shadowOf(Looper.getMainLooper()).idle();
                opened++;
            } catch (Throwable e) {
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                failed.add(name + ": " + root);
            }
            try {
                if (c != null) {
                    c.get().finish();   // leaves as a user does, so the screens' isFinishing guards apply
                    c.pause().stop().destroy();
                }
            } catch (Throwable ignored) {
                // a screen that did not open may not close cleanly either
            }
        }
        assertTrue(opened > 300);
        assertTrue(failed.size() + " screens fail:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
