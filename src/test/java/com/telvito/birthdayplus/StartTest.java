package com.telvito.birthdayplus;

import static com.telvito.birthdayplus.account.Ui.awaitRequest;
import static com.telvito.birthdayplus.account.Ui.field;
import static com.telvito.birthdayplus.account.Ui.serverHas;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.account.Ui;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.book.BookJobsTest;
import com.telvito.birthdayplus.fragement.BirthHomeFragment;
import com.telvito.birthdayplus.fragement.CenterFragment;
import com.telvito.birthdayplus.fragement.XinYiHomeFragment;
import com.telvito.birthdayplus.fragement.XinyuHomeFragment;
import com.telvito.birthdayplus.im.ImTestSupport;
import com.telvito.birthdayplus.mvp.birthdayFind.view.BirthdayFindFragment;
import com.telvito.birthdayplus.mvvm.recentContacts.view.RecentContactsFragment;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A first start against an empty server: the privacy dialog, then the app's own flow to the home frame showing the
 * home tab; its bottom tabs switch screens and the me tab shows a signed-out user. Signed in from the me tab, the
 * frame adds the expert and chat tabs; the next start, in a new application object, does not ask for the privacy agreement again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void pointAtTheStandIn() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    @Test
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
            a = next(a);
        }
        assertTrue(a instanceof MainFrameActivity);
        // the home frame takes the server's answers for a new user (its profile, the gift page) without failing
        ImTestSupport.waitFor("the profile read", () -> BackendStub.requests().contains("GET forum_profile"));
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(25);
        }
        assertFalse(a.isFinishing());
        Fragment home = visibleFragment((FragmentActivity) a);
        assertTrue(home instanceof BirthHomeFragment);
        assertTrue(home.getView().isShown());
        assertTrue(ImTestSupport.texts(home.getView()).containsAll(Arrays.asList("动态", "关心", "发现")));

        Set<String> shown = new LinkedHashSet<>();
        for (int tab : new int[] {R.id.bottom_birth_layout, R.id.bottom_xinyi_layout, R.id.bottom_center_layout}) {
            a.findViewById(tab).performClick();
            idle();
            shown.add(visibleFragment((FragmentActivity) a).getClass().getName());
        }
        assertEquals("each tab shows its own screen: " + shown, 3, shown.size());
        // the me tab, last clicked, shows a new user signed out: the sign-in button, no name
        assertTrue(a.findViewById(R.id.logBtn).isShown());
        assertFalse(a.findViewById(R.id.nameTv).isShown());

        // signed in from the me tab by phone and code, the frame adds the expert and chat tabs
        serverHas("verify_code", "ticket=t-1");
        serverHas("ease_login", "tok=tk-1&uid=1001&is_register=1");
        serverHas("auditing_status", "status=0");
        serverHas("xinyu_tabs", "type=ask&title=" + java.net.URLEncoder.encode("问答", "UTF-8"));
        serverHas("xinyu_tabs", "type=chat&title=" + java.net.URLEncoder.encode("咨询", "UTF-8"));
        a.findViewById(R.id.logBtn).performClick();
        Intent signIn = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        ((View) field(login, "ivAgreement")).performClick();
        ((EditText) field(login, "etPhone")).setText("13800138000");
        ((View) field(login, "btnNext")).performClick();
        Activity code = Robolectric.buildActivity(AuthCodeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        awaitRequest("POST verify_code");
        ViewGroup boxes = field(code, "inputCodeView");
        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(i + 1));
        }
        awaitRequest("POST ease_login");
        Activity frame = a;
        ImTestSupport.waitFor("the expert and chat tabs", () -> frame.findViewById(R.id.bottom_gift_layout).isShown()
                && frame.findViewById(R.id.fl_bottom_message).isShown());
        a.findViewById(R.id.bottom_gift_layout).performClick();
        Ui.idle(a);
        Fragment expert = visibleFragment((FragmentActivity) a);
        assertTrue(expert.getClass().getName(), expert instanceof XinyuHomeFragment);
        ImTestSupport.waitFor("the server's tabs", () -> ImTestSupport.texts(expert.getView()).containsAll(Arrays.asList("问答", "咨询")));

        a.findViewById(R.id.fl_bottom_message).performClick();
        idle();
        Fragment chat = visibleFragment((FragmentActivity) a);
        assertTrue(chat.getClass().getName(), chat instanceof RecentContactsFragment);
        assertTrue(chat.getView().isShown());
        assertFalse(a.isFinishing());

        // the next start, in a new application object, remembers the agreement: no privacy dialog
        MyApplication next = new MyApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, next, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        next.onCreate();
        assertSame(next, MyApplication.getInstance());
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest.isShowing() && latest.findViewById(R.id.tv_agree) != null);
    }

    /** On an empty server the care list is answered with no one: no loading dialog is left, and 发现 shows its empty state. */
    @Test
    public void onAnEmptyServerTheFindPageShowsItsEmptyStateWithNoLoadingLeft() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        awaitRequest("GET care_list");
        Fragment home = visibleFragment(a);
        BirthdayFindFragment find = (BirthdayFindFragment) home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BirthdayFindFragment).findFirst().get();
        Dialog loading = field(find, "loadingDialog");
        assertFalse("the loading dialog is left showing", loading != null && loading.isShowing());
        ((View) BookJobsTest.find(home.getView(), TextView.class, "发现").getParent()).performClick();
        idle();
        assertTrue(find.getView().findViewById(R.id.ll_nodata_nopermission).isShown());
    }

    /** Signed in, the frame starts on a forum setup that names no supervised users: it stays open and takes the gift switch. */
    @Test
    public void aSignedInStartWithoutSupervisedUsersStaysOpenAndTakesTheGiftSwitch() throws Exception {
        ImTestSupport.bindAccount();
        serverHas("xinyu_tabs", "type=ask&title=" + java.net.URLEncoder.encode("问答", "UTF-8"));
        serverHas("initialize_forum", "gift=1");
        Activity a = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        awaitRequest("POST initialize_forum");
        ImTestSupport.waitFor("the gift switch", () -> MyApplication.getInstance().giftEnabled);
        assertFalse(a.isFinishing());
    }

    /** Signed out, opened on the me tab (position 3); the bottom tabs, tapped where they are drawn, switch screens. */
    @Test
    public void theTabsDrawnAtTheBottomSwitchWhenTapped() {
        MainFrameActivity a = Robolectric.buildActivity(MainFrameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainFrameActivity.class).putExtra("position", 3)).setup().get();
        idle();
        assertTrue(visibleFragment(a) instanceof CenterFragment);
        View root = a.getWindow().getDecorView();
        assertTrue(a.findViewById(R.id.logBtn).isShown());
        int[] tabs = {R.id.bottom_birth_layout, R.id.bottom_xinyi_layout, R.id.bottom_center_layout};
        Class<?>[] screens = {BirthHomeFragment.class, XinYiHomeFragment.class, CenterFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            View v = a.findViewById(tabs[i]);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue("a finger can hit it, at the bottom", v.getHeight() >= 48 * v.getResources().getDisplayMetrics().density
                    && at[1] + v.getHeight() == root.getHeight());
            float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            idle();
            assertEquals(screens[i], visibleFragment(a).getClass());
        }
    }

    /**
     * A first run on a 360x640dp phone screen, tapping where things are drawn: the guide's sign-in sheet (密码登录, the
     * close image) and the password sign-in's (短信登录, the close image), 先去看看, and on the me tab, scrolled down, 设置.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onAPhoneScreenTheGuideTheSignInDialogAndTheSettingsRowAreTappedWhereDrawn() throws Exception {
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        idle();
        while (!(a instanceof GuideForNew)) a = next(a);
        tapWhereDrawn(a.findViewById(R.id.img_check)); // agree to the terms
        tapWhereDrawn(a.findViewById(R.id.img_phone));
        Dialog ways = ((DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("LoginBottomDialog")).getDialog();
        tapWhereDrawn(ways.findViewById(R.id.tv_pwd));
        Activity account = next(a);
        assertTrue(account instanceof LoginByAccountActivity);
        tapWhereDrawn(ways.findViewById(R.id.iv_close));
        assertFalse(ways.isShowing());
        // the password sign-in's 更多: 短信登录 opens the code sign-in, the close image closes the sheet
        ((View) field(account, "ivAgreement")).performClick();
        ((View) field(account, "ivMore")).performClick();
        idle();
        Dialog more = ((android.app.DialogFragment) account.getFragmentManager().findFragmentByTag("base_bottom_dialog")).getDialog();
        tapWhereDrawn(more.findViewById(R.id.tv_msg));
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        tapWhereDrawn(more.findViewById(R.id.iv_close));
        assertFalse(more.isShowing());

        tapWhereDrawn(a.findViewById(R.id.img_blank1));
        while (!(a instanceof MainFrameActivity)) a = next(a);
        // a guest's frame opens the first-run screen over itself; back on the frame, the me tab
        assertEquals(FakeForFirstBActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tapWhereDrawn(a.findViewById(R.id.bottom_center_layout));
        View root = a.getWindow().getDecorView(), setting = a.findViewById(R.id.settingLayout);
        Rect shown = new Rect();
        for (int i = 0; i < 5 && !(setting.getGlobalVisibleRect(shown) && shown.height() == setting.getHeight()); i++) {
            // a finger drags the rows up and rests before it lifts (no fling)
            float x = root.getWidth() / 2f, y = root.getHeight() * 0.7f;
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 20; step++) {
                float to = y - Math.min(step, 10) * root.getHeight() * 0.04f;
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x, to, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y - root.getHeight() * 0.4f, 0));
            idle();
        }
        tapWhereDrawn(setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A start before the guide was gone through opens the guide alone: the home frame is not opened over it. */
    @Test
    public void aStartBeforeTheGuideWasGoneThroughOpensTheGuideAlone() throws Exception {
        com.telvito.birthdayplus.utils.AppUtils.setPrivacyAgreed(true);
        com.telvito.birthdayplus.utils.AppUtils.saveVersionCode(RuntimeEnvironment.getApplication());
        Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImTestSupport.waitFor("the guide", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(GuideForNew.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** The recommendation shown at start is skipped: the home frame opens, not the recommended link. */
    @Test
    public void skippingTheStartRecommendationOpensTheHomeFrame() {
        com.telvito.birthdayplus.entity.Recommend recommend = new com.telvito.birthdayplus.entity.Recommend();
        ReflectionHelpers.setField(recommend, "imageUrl", BackendStub.baseUrl() + "r.jpg");
        ReflectionHelpers.setField(recommend, "url", "https://m.shop.example/gift");
        Activity a = Robolectric.buildActivity(SplashRecommendActivity.class,
                new Intent().putExtra("recommend", recommend)).setup().get();
        a.findViewById(R.id.skip).performClick();
        assertEquals(MainFrameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static Activity next(Activity a) throws Exception {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("the start stops at " + a.getClass().getName(), next);
        Activity b = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                .setup().get();
        idle();
        return b;
    }

    /** A tap in the middle of the part of the view drawn in its window, which must be at least 48dp high. */
    private static void tapWhereDrawn(View v) {
        Rect r = new Rect();
        assertTrue(v.getResources().getResourceEntryName(v.getId()) + " is drawn, 48dp high",
                v.getGlobalVisibleRect(r) && r.height() >= 48 * v.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        idle();
    }

    private static Fragment visibleFragment(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && !(f instanceof DialogFragment)) return f; // not the consent dialog over a tab
        }
        throw new AssertionError("no tab shown");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
