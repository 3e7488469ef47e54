package statusbar;

import android.app.Activity;
import android.view.View;

import com.talnedor.framework.utils.StatusBarUtil;
import com.telvito.birthdayplus.utils.BirthdayUtils;

/**
 * Status bar set-ups the screens share, built on StatusBarUtil. The icon-mode and color calls
 * are made on the shared instance; the set-up calls are static.
 */
public class StatusBarUtils {

    public static final StatusBarUtils instance = new StatusBarUtils();
    public static final StatusBarUtils INSTANCE = instance;

    // ---- on the instance ----

    /** Light icons, for a dark status bar; false when the system cannot change them. */
    public boolean setDarkMode(Activity activity) {
        return StatusBarUtil.INSTANCE.restoreDarkMode(activity);
    }

    /** Dark icons, for a light status bar; false when the system cannot change them. */
    public boolean setLightMode(Activity activity) {
        return StatusBarUtil.INSTANCE.setDarkMode(activity);
    }

    /** The status bar color, with the alpha (0-255) of a black layer blended over it. */
    public void setColor(Activity activity, int color, int alpha) {
        StatusBarUtil.INSTANCE.setStatusBarColor2(activity, color, alpha);
    }

    /** Where the icon color cannot be changed: a translucent black bar keeps light icons readable. */
    public void applyFallback(Activity activity) {
        StatusBarUtil.INSTANCE.setTranslucent(activity);
    }

    // ---- static set-ups ----

    /** A transparent status bar with the content laid out under it. */
    public static void setTransparent(Activity activity) {
        StatusBarUtil.INSTANCE.setFullScreenLayout(activity);
    }

    public static void init(Activity activity) {
        setTransparent(activity);
    }

    public static void setup(Activity activity) {
        setTransparent(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void apply(Activity activity) {
        setTransparent(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setStatusBarStyle(Activity activity) {
        setTransparent(activity);
    }

    /** A translucent black status bar over content laid out under it. */
    public static void setTranslucentStatusBar(Activity activity) {
        StatusBarUtil.INSTANCE.setTranslucent(activity);
    }

    public static void setImmersive(Activity activity) {
        BirthdayUtils.applyImmersiveMode(activity);
    }

    /** Lets the window's decor view lay its content out under the status bar. */
    public static void adjustStatusBar(View decorView) {
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
